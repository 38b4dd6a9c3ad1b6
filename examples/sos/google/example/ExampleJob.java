package sos.google.example;

import sos.google.job.SOSGoogleJob;

/** Example job: all it does is apply delay_after_error of the scheduler's ini file. */
public class ExampleJob extends SOSGoogleJob {
}
