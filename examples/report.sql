CREATE TABLE IF NOT EXISTS google_report (
  order_id VARCHAR(64),
  job_id INT,
  job_name VARCHAR(255),
  type VARCHAR(64),
  created DATETIME,
  keyword VARCHAR(255),
  clicks INT,
  cost DECIMAL(10,2),
  kwstatus VARCHAR(32)
) ENGINE=InnoDB;
