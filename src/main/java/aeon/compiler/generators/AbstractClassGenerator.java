package aeon.compiler.generators;

import aeon.compiler.context.Context;
import aeon.compiler.context.SqliteContext;

import com.google.common.base.Preconditions;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract class that all generators extend. This class contains getters
 * for the context and the SQLite context derived from it.
 *
 */
public abstract class AbstractClassGenerator implements ClassGenerator {
  // Contexts
  private final Context mContext;
  private final SqliteContext mSqliteContext;

  protected AbstractClassGenerator(@NotNull final Context context) {
    // Rejecting null here is what lets getContext promise a non-null result.
    mContext = Preconditions.checkNotNull(context);
    // The SQLite context is derived once, after the null check, and every later getter call
    // returns that same instance.
    mSqliteContext = SqliteContext.of(context);
  }

  /**
   * Return the current context.
   *
   * @return The current {@link Context} instance. This method will never return null.
   */
  @NotNull
  protected Context getContext() {
    return mContext;
  }

  /**
   * Return the current SQLite context.
   *
   * @return The current {@link SqliteContext} instance. This method will never
   * return null.
   */
  @NotNull
  protected SqliteContext getSqliteContext() {
    return mSqliteContext;
  }
}
