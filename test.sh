#!/bin/sh
# Installs and starts MariaDB if needed, creates the database, user and example table, then runs the tests.
set -e
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	(mariadbd-safe >/dev/null 2>&1 &)
	for i in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS sosgoogle;
	CREATE USER IF NOT EXISTS 'sosgoogle'@'localhost' IDENTIFIED BY 'sosgoogle';
	GRANT ALL ON sosgoogle.* TO 'sosgoogle'@'localhost';"
mariadb sosgoogle < examples/report.sql
mvn -B test
