/*
 * Opens the destination file's writer and writes the JavaPoet file into it, after rejecting null
 * arguments. The try-with-resources block closes the writer even when writing throws.
 */
package aeon.compiler;

import com.google.common.base.Preconditions;
import com.squareup.javapoet.JavaFile;

import java.io.Writer;

import javax.tools.JavaFileObject;

import org.jetbrains.annotations.NotNull;

class ResultWriterImpl implements ResultWriter {

    @Override
    public void write(@NotNull JavaFileObject destSourceFile, @NotNull JavaFile contents)
            throws Exception {
        Preconditions.checkNotNull(destSourceFile);
        Preconditions.checkNotNull(contents);
        try (Writer writer = destSourceFile.openWriter()) {
            contents.writeTo(writer);
        }
    }

}
