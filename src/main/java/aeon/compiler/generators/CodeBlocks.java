/*
 * Holds reusable JavaPoet code fragments that the persister generators splice into generated
 * method bodies.
 */
package aeon.compiler.generators;

import aeon.internal.Utils;

import com.google.common.base.Preconditions;
import com.squareup.javapoet.CodeBlock;

import org.jetbrains.annotations.NotNull;

/**
 * Collection of common code blocks for generating classes.
 *
 */
public final class CodeBlocks {
  private CodeBlocks() {
  }

  /**
   * Emits one statement that calls Utils.checkNotNull on the named variable. The name goes in
   * verbatim through $L, so it must be a valid identifier in the generated scope.
   */
  public static CodeBlock checkNotNull(@NotNull final String varName) {
    Preconditions.checkNotNull(varName);
    return CodeBlock.builder()
      .addStatement("$T.$L($L)", Utils.class, "checkNotNull", varName)
      .build();
  }
}
