package validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The emptiness rules the screens' field checks rest on: a typed value counts whatever it holds,
 * an empty or missing one doesn't; an Object argument is judged by what it is.
 */
public class ValidationUtilsTest {

    @Test
    public void textIsFilledOnlyWhenItHasCharacters() {
        assertTrue(ValidationUtils.isNullOrEmpty((CharSequence) null));
        assertTrue(ValidationUtils.isEmpty(""));
        assertTrue(ValidationUtils.isNotEmpty(" "));
        assertFalse(ValidationUtils.isNotEmpty((CharSequence) ""));
    }

    @Test
    public void objectArgumentsAreJudgedByTheirKind() {
        assertFalse(ValidationUtils.isNotEmpty((Object) new ArrayList<String>()));
        assertFalse(ValidationUtils.isNotEmpty((Object) new HashMap<String, String>()));
        assertTrue(ValidationUtils.isNotEmpty((Object) Collections.singletonList("a")));
        assertTrue(ValidationUtils.isNotEmpty(new Object()));
    }

    @Test
    public void aMissingFlagIsNeitherTrueNorSet() {
        assertFalse(ValidationUtils.isTrue(null));
        assertTrue(ValidationUtils.isFalse(null));
    }
}
