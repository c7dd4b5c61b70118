/*
 * Six constants, NONE through EXACTLY_STRETCHED, with no fields or behavior.
 */
package options;

public enum DownsampleStrategy {
  NONE,

  NONE_SAFE,

  IN_SAMPLE_POWER_OF_2,

  IN_SAMPLE_INT,

  EXACTLY,

  EXACTLY_STRETCHED
}
