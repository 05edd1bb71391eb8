package aeon.compiler.utils;

import static com.google.common.base.Preconditions.checkNotNull;

import org.jetbrains.annotations.NotNull;

/**
 * Simple Java iterator alternative for custom builders. Example:
 * <pre>
 * {@code
 *   Builder builder = new Builder();
 *   Builder result = IterableBuilder.iterate(builder, ImmutableList.of(1, 2, 3), (it, b, p) -> {
 *     b.addInput(Integer.toString(it));
 *     if (p.isFirst()) {
 *       // Do stuff for first element
 *     }
 *     if (p.isLast()) {
 *       // Do stuff for last element
 *     }
 *   });
 * }
 * </pre>
 */
public class IterableBuilder {
  /**
   * Indicates the position of iteration. Useful for adding comas and such to builders.
   */
  public static class Position {
    /**
     * Immutable; a new Position is created for every element.
     */
    private final boolean mIsFirst;

    private final boolean mIsLast;

    public Position(boolean isFirst, boolean isLast) {
      mIsFirst = isFirst;
      mIsLast = isLast;
    }

    /**
     * @return True if the current element is the first one in iteration order
     */
    public boolean isFirst() {
      return mIsFirst;
    }

    /**
     * @return True if the current element is the last one in iteration order
     */
    public boolean isLast() {
      return mIsLast;
    }
  }

  public interface Iterator<T, B> {
    /**
     * This gets called for each element with the associated builder. Additionally, position is
     * passed in.
     *
     * @param it Element
     * @param builder Builder, just as passed to iterate()
     * @param position Position of the element
     */
    void accept(@NotNull T it, @NotNull B builder, @NotNull Position position);
  }

  /**
   * Calls iterator once per element in iteration order and returns the same builder. An empty
   * iterable makes no calls and returns the builder untouched. A single element is both first and
   * last.
   */
  public static <T, B> B iterate(@NotNull B builder,
    @NotNull Iterable<T> iterable, @NotNull Iterator<T, B> iterator) {
    checkNotNull(builder);
    checkNotNull(iterable);
    checkNotNull(iterator);

    java.util.Iterator<T> it = iterable.iterator();
    boolean isFirst = true;
    while (it.hasNext()) {
      T e = it.next();

      // isLast is decided by calling hasNext before the callback runs, so the next element must
      // already be known at this point.
      Position pos = new Position(isFirst, !it.hasNext());
      iterator.accept(e, builder, pos);

      isFirst = false;
    }

    return builder;
  }
}
