package functional;

/**
 * @param <P1> first parameter type
 * @param <P2> second parameter type
 * @param <R> function result type
 */
public interface BiFunction<P1, P2, R> {
  /**
   * Applies the function to both arguments and returns its result.
   */
  R apply(P1 param1, P2 param2);
}
