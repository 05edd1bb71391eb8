/*
 * Stores a music track whose long id is auto-incremented and whose artist alone may be null.
 */
package aeon.sample;

import aeon.Entity;
import aeon.Field;
import aeon.Id;
import aeon.Nullable;

import java.util.Date;

@Entity
public class Track {
    @Field @Id(autoIncrement = true) long mId;
    @Field String mTitle;
    @Field @Nullable String mArtist;
    @Field int mSeconds;
    @Field Date mReleased;
    @Field float mRating;
}
