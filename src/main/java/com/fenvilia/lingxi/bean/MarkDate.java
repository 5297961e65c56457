/*
 * Holds seven strings and four ints under generic names, and can flatten itself into a map from
 * field name to value by reflection. The constructor and setters pass v1 to v6 through
 * Logger.checkNotNullParameter, while v7 and the ints are stored as given, so among the strings v7
 * alone may be null. objectToMap reads whatever getDeclaredFields returns, so a field added to the
 * class also adds a key to the map.
 */
package com.fenvilia.lingxi.bean;

import app.util.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class MarkDate {

    public static final int $stable = 8;

    private String v1,v2,v3,v4,v5,v6;

    private int vi1;

    private String v7;

    private int vi2,vi3,vi4;

    public MarkDate(String v1, String v2, String v3, String v4, int vi1, String v5, String v6, int vi2, String v7, int vi3, int vi4) {
        Logger.checkNotNullParameter(v1, "v1");
        Logger.checkNotNullParameter(v2, "v2");
        Logger.checkNotNullParameter(v3, "v3");
        Logger.checkNotNullParameter(v4, "v4");
        Logger.checkNotNullParameter(v5, "v5");
        Logger.checkNotNullParameter(v6, "v6");
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.v4 = v4;
        this.vi1 = vi1;
        this.v5 = v5;
        this.v6 = v6;
        this.vi2 = vi2;
        this.v7 = v7;
        this.vi3 = vi3;
        this.vi4 = vi4;
    }

    public final String getV1() {
        return v1;
    }

    public final String getV2() {
        return v2;
    }

    public final String getV3() {
        return v3;
    }

    public final String getV4() {
        return v4;
    }

    public final String getV5() {
        return v5;
    }

    public final String getV6() {
        return v6;
    }

    public final String getV7() {
        return v7;
    }

    public final int getVi1() {
        return vi1;
    }

    public final int getVi2() {
        return vi2;
    }

    public final int getVi3() {
        return vi3;
    }

    public final int getVi4() {
        return vi4;
    }

    /**
     * Puts each declared field's name and current value into a new HashMap, with the ints boxed as
     * Integer. The static $stable constant is declared here too, so the map holds the key
     * "$stable" with value 8 next to v1 to v7 and vi1 to vi4.
     */
    public final Map<String, Object> objectToMap() throws IllegalAccessException {
        Map<String, Object> map = new HashMap<>();
        Class<?> aClass = this.getClass();

        Field[] fs = null;
        try {
            fs = aClass.getDeclaredFields();
            for (Field field : fs) {
                // Every field except $stable is private, so without this field.get throws
                // IllegalAccessException, which the catch below only passes on to the caller.
                field.setAccessible(true);
                String fieldName = field.getName();
                Object object = field.get(this);
                map.put(fieldName, object);
            }
        } catch (IllegalAccessException e) {
            throw e;
        }
        return map;
    }

    public final void setV1(String v1) {
        Logger.checkNotNullParameter(v1, "<set-?>");
        this.v1 = v1;
    }

    public final void setV2(String v2) {
        Logger.checkNotNullParameter(v2, "<set-?>");
        this.v2 = v2;
    }

    public final void setV3(String v3) {
        Logger.checkNotNullParameter(v3, "<set-?>");
        this.v3 = v3;
    }

    public final void setV4(String v4) {
        Logger.checkNotNullParameter(v4, "<set-?>");
        this.v4 = v4;
    }

    public final void setV5(String v5) {
        Logger.checkNotNullParameter(v5, "<set-?>");
        this.v5 = v5;
    }

    public final void setV6(String v6) {
        Logger.checkNotNullParameter(v6, "<set-?>");
        this.v6 = v6;
    }

    public final void setV7(String v7) {
        this.v7 = v7;
    }

    public final void setVi1(int vi1) {
        this.vi1 = vi1;
    }

    public final void setVi2(int vi2) {
        this.vi2 = vi2;
    }

    public final void setVi3(int vi3) {
        this.vi3 = vi3;
    }

    public final void setVi4(int vi4) {
        this.vi4 = vi4;
    }
}
