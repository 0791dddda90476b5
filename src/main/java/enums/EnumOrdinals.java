package enums;

/**
 * Enum values passed as ints count from 1 (0 stands for null).
 */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
