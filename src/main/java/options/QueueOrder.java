/*
 * Two constants naming queue order, FIFO and LIFO; no behavior.
 */
package options;

public enum QueueOrder {
  FIFO,
  LIFO
}
