package example;

import aeon.Entity;
import aeon.Field;
import aeon.Id;
import aeon.Nullable;

import java.util.Date;

/**
 * The README's example: compiling it with the processor writes Book_Persister.java beside it.
 */
@Entity
public class Book {
    @Field @Id(autoIncrement = true) long mId;
    @Field String mTitle;
    @Field @Nullable String mAuthor;
    @Field int mPages;
    @Field Date mPublished;
}
