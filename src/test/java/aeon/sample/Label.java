package aeon.sample;

import aeon.Entity;
import aeon.Field;
import aeon.Id;

/**
 * Only an id, and a String one.
 */
@Entity
public class Label {
    @Field @Id String mName;
}
