package f.c.c;

/**
 * A named setting of a given type.
 */
public class c<T> {

    private final String name;
    private final Class<T> type;

    public c(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }
}
