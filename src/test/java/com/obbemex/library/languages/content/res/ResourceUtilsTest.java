/*
 * Checks ResourceUtils' lookups by name against the library's resources: a string found by its
 * name, an array id whose contents are the five values 0 to 4, and an exception for an array name
 * that does not exist. It also confirms that two R.string ids resolve to their texts.
 */
package com.obbemex.library.languages.content.res;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.obbemex.library.languages.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resourcesAreFoundByNameAndStringsAtTheIdsOfR() throws Exception {
        assertEquals("English", ResourceUtils.getStringResourceByName(context, "language_english"));
        int values = ResourceUtils.getArrayResourceByName(context, "languages_values");
        assertArrayEquals(new String[] {"0", "1", "2", "3", "4"}, context.getResources().getStringArray(values));
        // Any exception type passes this check, so it does not tie a failed lookup to one
        // exception class.
        assertThrows(Exception.class, () -> ResourceUtils.getArrayResourceByName(context, "no_such_array"));

        assertEquals("Finnish", context.getString(R.string.language_finish));
        assertEquals("fi", context.getString(R.string.language_finish_code));
    }
}
