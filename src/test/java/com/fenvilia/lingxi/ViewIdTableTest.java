/*
 * Parses R$id.java as text and checks every int constant it declares against the compiled R.id,
 * field by field, then checks how many there were.
 */
package com.fenvilia.lingxi;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Every view id of R$id.java keeps its name and value in the generated R.id. */
public class ViewIdTableTest {

    @Test
    public void everyTableIdKeepsItsValue() throws Exception {
        String table = new String(Files.readAllBytes(Paths.get("src/main/java/com/fenvilia/lingxi/R$id.java")), "UTF-8");
        Matcher m = Pattern.compile("public static final int (\\w+) = (\\d+);").matcher(table);
        int count = 0;
        while (m.find()) {
            // getInt(null) reads the static field, and a missing field throws
            // NoSuchFieldException; the id name is the failure message.
            assertEquals(m.group(1), Integer.parseInt(m.group(2)), R.id.class.getField(m.group(1)).getInt(null));
            count++;
        }
        // The count catches a regex that silently matches fewer declarations than the table holds.
        assertEquals(723, count);
    }
}
