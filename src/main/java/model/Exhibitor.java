/*
 * Holds one exhibitor's firm and raw type name, and maps that name onto the Type enum.
 */
package model;

public final class Exhibitor {
    private String firm;
    private String typeName;

    public enum Type {
        SPONSOR,
        EXHIBITOR,
        PARTNER
    }

    public final String getFirm() {
        return this.firm;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    /**
     * The constant named by the type name, or null when none is.
     */
    public final Type getType() {
        // The match is exact and case-sensitive, so "sponsor", "OTHER" or a null typeName all give
        // null.
        for (Type type : Type.values()) {
            if (type.name().equals(this.typeName)) {
                return type;
            }
        }
        return null;
    }
}
