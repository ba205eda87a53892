/*
 * Handles strings in which a '#' is followed by one marker character, such as "#2 Doc type".
 * findCharIndices finds the '#' positions; parseTrailingDigit reads the digit after the last one,
 * and removeHashPairs strips each '#' with its following character. matchesStrippedValue compares
 * the stripped text against a list of values; for "#2 Doc type" the stripped text is " Doc type",
 * with its leading space kept.
 */
package com.callevik.android.utils;

import java.util.ArrayList;
import java.util.List;

import validation.ValidationUtils;

public class HashMarkerUtils {
    /**
     * For example, "a#1b#3" has its last '#' at index 4, so '3' is parsed and 3 is returned. With
     * no '#' the result is null. A '#' at the end of the string, or a non-digit after it, makes
     * charAt or parseInt throw.
     */
    public static Integer parseTrailingDigit(String input) {
        List<Integer> hashIdx = findCharIndices(input, "#".charAt(0));
        String output = null;

        if (ValidationUtils.isEmpty(hashIdx))
            return null;

        int lastHashIdx = hashIdx.get(hashIdx.size() - 1);

        char nextChar = input.charAt(lastHashIdx + 1);
        output = String.valueOf(nextChar); // next digit

        return Integer.parseInt(output);
    }

    public static List<Integer> findCharIndices(String input, char target) {
        ArrayList<Integer> indices = new ArrayList<>();

        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == target) {
                indices.add(i);
            }
        }

        return indices;
    }

    // look for field match by removing '#' and compare if any match
    // e.g #2 Doc type.
    public static boolean matchesStrippedValue(String input, List<String> validSet) {
        String strippedVal = removeHashPairs(input);

        for (String validValue : validSet) {
            if (validValue.equals(strippedVal)) {
                return true;
            }
        }
        return false;
    }

    public static String removeHashPairs(String input) {
        StringBuilder sb = new StringBuilder(input);

        if (input.contains("#")) {
            char target = "#".charAt(0);
            List<Integer> hashIdxV = findCharIndices(input, target);

            // For example, "a#1b#2c" has '#' at 1 and 4. The first pair is deleted at 1, giving
            // "ab#2c"; the second index shifts to 2, giving "abc". Each '#' must be followed by
            // one character that is not '#'.
            int itr = 0;
            for (Integer hashIdx : hashIdxV) {
                if (itr > 0)
                    hashIdx = hashIdx - 2 * itr; // every removed pair before this # shortens the string by 2

                sb.deleteCharAt(hashIdx);
                sb.deleteCharAt(hashIdx);
                itr++;
            }

            input = sb.toString();
        }

        return input;
    }
}
