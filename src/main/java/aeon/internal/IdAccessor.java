package aeon.internal;

/**
 * Reads and writes the ID field of an entity; each persister generates one.
 */
public interface IdAccessor<T, ID> {

    ID getId(T obj);

    /**
     * Takes the row id SQLite gave the entity; a String id is left unchanged.
     */
    void setId(long id, T obj);

}
