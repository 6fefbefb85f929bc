/*
 * Static, null-tolerant helpers over CharSequence. They test whether any character of one sequence
 * appears in another, count non-overlapping occurrences of a substring, and compare a sequence
 * against an array. contains turns its search sequence into a char array and hands it to
 * containsAnyChar. countOccurrences calls indexOfFrom repeatedly, and indexOfFrom works on String
 * copies of both arguments.
 */
package app.mqtt;

public final class CharSequenceUtils {

    /**
     * Tests if the CharSequence contains any character of the search CharSequence.
     *
     * @param seq  the CharSequence to check, may be null
     * @param searchSeq  the characters to look for, may be null
     * @return true if any character of searchSeq occurs in seq,
     *  false if not or if either input is null or empty
     */
    public static boolean contains(final CharSequence seq, final CharSequence searchSeq) {
        if (searchSeq == null) {
            return false;
        }
        return containsAnyChar(seq, toCharArray2(searchSeq));
    }

    private static char[] toCharArray2(CharSequence seq) {
        // A String supplies its own char array; any other CharSequence is copied one char at a
        // time.
        if(seq instanceof String){
            return ((String) seq).toCharArray();
        }else{
            int len = seq.length();
            char[] result = new char[seq.length()];

            for(int i = 0; i < len; ++i) {
                result[i] = seq.charAt(i);
            }
            return result;
        }
    }

    private static boolean isEmptyArray(char[] array) {
        return array == null || array.length == 0;
    }

    public static boolean containsAnyChar(CharSequence cs, char[] searchChars) {
        if (!isEmpty(cs)) {
            if (!isEmptyArray(searchChars)) {
                int csLength = cs.length();
                int searchLength = searchChars.length;
                int csLast = csLength - 1;
                int searchLast = searchLength - 1;

                for(int i = 0; i < csLength; ++i) {
                    char ch = cs.charAt(i);
                    for(int j = 0; j < searchLength; ++j) {
                        if (searchChars[j] == ch) {
                            // A high surrogate counts as a match only if it is the last search
                            // char or the next char agrees in both sequences, so a surrogate pair
                            // is matched as a unit.
                            if (Character.isHighSurrogate(ch)) {
                                if (j == searchLast) {
                                    return true;
                                }

                                if (i < csLast && searchChars[j + 1] == cs.charAt(i + 1)) {
                                    return true;
                                }
                            } else {
                                return true;
                            }
                        }
                    }
                }

                return false;
            }
        }
        return false;
    }

    public static int countOccurrences(CharSequence str, CharSequence sub)
    {
        if (isEmpty(str) || isEmpty(sub))
            return 0;

        int count = 0, pos = 0;
        while ((pos = indexOfFrom(str, sub, pos)) != -1)
        {
            ++count;
            // Skipping past each match keeps matches from overlapping: "aaaa" searched for "aa"
            // counts 2, not 3.
            pos += sub.length();
        }
        return count;

    }

    public static boolean equalsAny(CharSequence string, CharSequence[] searchStrings) {
        // Both null gives true. A null string against a non-null array is false unless the loop
        // finds a match, and equals(null) never matches.
        boolean result = string == null && searchStrings == null ? true : false;
        if(searchStrings != null){
            for(int i=0; i<searchStrings.length; i++){
                // The array element's equals decides the match, so a String element does not match
                // a StringBuilder holding the same characters.
                result = result || searchStrings[i].equals(string)?true:false;
            }
            return result;
        }else{
            return result;
        }
    }

    private static int indexOfFrom(CharSequence str, CharSequence sub, int fromIndex)
    {
        return str.toString().indexOf(sub.toString(),fromIndex);
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
