/*
 * Checks that JSONObjectWrapper's getters return null instead of throwing for a missing key, a
 * JSON null, or an array index that is null or past the end.
 */
package com.bralania.batterysaver.model.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JSONObjectWrapperTest {

    @Test
    public void readsGiveNullForAMissingKeyIndexOrJsonNull() throws Exception {
        JSONObject object = new JSONObject("{\"count\": 3, \"name\": null, \"list\": [7, null]}");
        assertEquals(Integer.valueOf(3), JSONObjectWrapper.getInteger(object, "count"));
        assertNull(JSONObjectWrapper.getInteger(object, "missing"));
        assertNull(JSONObjectWrapper.getString(object, "name"));

        JSONArray array = JSONObjectWrapper.getJSONArray(object, "list");
        assertEquals(Long.valueOf(7), JSONObjectWrapper.getLong(array, 0));
        assertNull(JSONObjectWrapper.getLong(array, 1));
        // Index 2 is past the end of the two-element array.
        assertNull(JSONObjectWrapper.getLong(array, 2));
    }
}
