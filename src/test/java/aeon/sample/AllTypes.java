/*
 * Declares one persisted field for each primitive type and its box, plus String and Date, so tests
 * can store and read back every column type. The id is a boxed Long without auto-increment, so it
 * can be null or set to an explicit value.
 */
package aeon.sample;

import aeon.Entity;
import aeon.Field;
import aeon.Id;
import aeon.Nullable;

import java.util.Date;

/**
 * Holds every field type; the boxed ones, String and Date may be null.
 */
@Entity
public class AllTypes {
    @Field @Id Long mId;
    @Field boolean mBooleanValue;
    @Field @Nullable Boolean mBooleanRef;
    @Field byte mByteValue;
    @Field @Nullable Byte mByteRef;
    @Field short mShortValue;
    @Field @Nullable Short mShortRef;
    @Field int mIntValue;
    @Field @Nullable Integer mIntRef;
    /**
     * The long field is the only primitive here with no nullable boxed twin; the boxed Long slot
     * is taken by the id above.
     */
    @Field long mLongValue;
    @Field char mCharValue;
    @Field @Nullable Character mCharRef;
    @Field float mFloatValue;
    @Field @Nullable Float mFloatRef;
    @Field double mDoubleValue;
    @Field @Nullable Double mDoubleRef;
    @Field @Nullable String mString;
    @Field @Nullable Date mDate;
}
