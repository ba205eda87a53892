package httpheader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.message.HeaderValueParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.Args;

/**
 * Basic parser for header elements. This class is immutable and therefore thread-safe.
 *
 */
public class BasicHeaderElementParser implements HeaderValueParser {

    /**
     * A default instance of this class, for use as default or fallback.
     *
     */
    public static final BasicHeaderElementParser INSTANCE = new BasicHeaderElementParser();

    /**
     * A default instance of this class, provided for backward compatibility.
     *
     * @see #INSTANCE
     */
    @Deprecated
    public static final BasicHeaderElementParser DEPRECATED_INSTANCE = new BasicHeaderElementParser();

    /**
     * ',' ends a whole element, ';' ends one parameter, and either ends a name or value.
     */
    private final static char[] DELIMITERS = { ';', ',' };

    /**
     * A helper method for running a parse directly from a string value.
     * @param value a string being parsed.
     * @param parserIn an optional parser to use. May be null, in which case, an appropriate
     *                 INSTANCE will be used.
     *
     * @return array of {@link HeaderElement}.
     */
    public static HeaderElement[] parse(final String value,
                                        final HeaderValueParser parserIn) {
        Args.notNull(value, "Value");

        // The buffer holds the whole string, and the cursor spans all of it.
        final CharArrayBuffer buffer = new CharArrayBuffer(value.length());
        buffer.append(value);
        final ParserCursor cursor = new ParserCursor(0, value.length());
        // A null parser falls back to the shared INSTANCE.
        final HeaderValueParser parser = (parserIn == null) ? BasicHeaderElementParser.INSTANCE : parserIn;
        return parser.parseElements(buffer, cursor);
    }

    /**
     * Splits the given string into header elements, using comma or semicolon as delimiters.
     *
     * @param buffer the buffer of header elements.
     * @param cursor the parser cursor containing the current position and bounds
     *   of the buffer on input and the new position on output.
     *
     * @return an array of parsed header elements
     */
    @Override
    public HeaderElement[] parseElements(
            final CharArrayBuffer buffer, final ParserCursor cursor) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");

        // E.g. `a=1; q="x,y", b` gives element a=1 with parameter q=x,y, then element b with a
        // null value.
        final List<HeaderElement> headerElements = new ArrayList<HeaderElement>();
        while (!cursor.atEnd()) {
            final HeaderElement e = parseHeaderElement(buffer, cursor);
            // Drops elements with an empty name and no value, as produced by ",," or a trailing
            // comma.
            if (!(e.getName().length() == 0 && e.getValue() == null)) {
                headerElements.add(e);
            }
        }
        return headerElements.toArray(new HeaderElement[headerElements.size()]);
    }


    /**
     * Creates a header element from the given name, value and parameters.
     */
    protected HeaderElement createHeaderElement(
            final String name,
            final String value,
            final NameValuePair[] params) {
        // Protected hooks, so subclasses can return other HeaderElement or NameValuePair
        // implementations.
        return new BasicHeaderElement(name, value, params);
    }

    protected NameValuePair createNameValuePair(final String name, final String value) {
        return new BasicNameValuePair(name, value);
    }

    /**
     * Parses the next element from the input buffer
     *
     * @param buffer the buffer holding the value to be parsed
     * @param cursor the parser cursor containing the current position and
     *   bounds of the buffer on input and the new position on output.
     *
     * @return the parsed header element
     */
    public HeaderElement parseHeaderElement(
            final CharArrayBuffer buffer, final ParserCursor cursor) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");
        final NameValuePair nvp = parseNameValuePair(buffer, cursor);
        NameValuePair[] params = null;
        if (!cursor.atEnd()) {
            // When the cursor is not at the end, the pair stopped on a delimiter and the cursor
            // sits just past it. A ',' there means the element has no parameters.
            final char ch = buffer.charAt(cursor.getPos() - 1);
            if (ch != ',') {
                params = parseParameters(buffer, cursor);
            }
        }
        return createHeaderElement(nvp.getName(), nvp.getValue(), params);
    }

    /**
     * Parses a name-value-pair.
     *
     * @param buffer the buffer holding the name-value-pair to be parsed
     * @param cursor the parser cursor containing the current position and
     *   bounds of the buffer on input and the new position on output.
     *
     * @return the parsed name-value-pair
     */
    public NameValuePair parseNameValuePair(
            final CharArrayBuffer buffer, final ParserCursor cursor) {

        // Both ';' and ',' end a pair here.
        return parseNameValuePairWithDelimiters(buffer, cursor, DELIMITERS);
    }

    /**
     * With null delimiters no character counts as a delimiter.
     */
    private static boolean isDelimiter(final char[] delimiters, final char ch) {
        if (delimiters != null) {
            for (final char delimiter : delimiters) {
                if (ch == delimiter) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses a name-value-pair using the given delimiters.
     *
     * @param buffer the buffer holding the name-value-pair to be parsed
     * @param cursor the parser cursor containing the current position and
     *   bounds of the buffer on input and the new position on output.
     * @param delimiters the delimiting characters
     *
     * @return the parsed name-value-pair
     */
    public NameValuePair parseNameValuePairWithDelimiters(
            final CharArrayBuffer buffer, final ParserCursor cursor, final char[] delimiters) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");

        boolean terminated = false;

        int pos = cursor.getPos();
        final int indexFrom = cursor.getPos();
        final int indexTo = cursor.getUpperBound();

        // Find name
        String name = null;
        while (pos < indexTo) {
            final char ch = buffer.charAt(pos);
            if (ch == '=') {
                break;
            }
            if (isDelimiter(delimiters, ch)) {
                terminated = true;
                break;
            }
            pos++;
        }

        // Reaching the bound means the name runs to the end and has no value, e.g. "gzip" gives
        // name gzip with a null value.
        if (pos == indexTo) {
            terminated = true;
            name = buffer.substringTrimmed(indexFrom, indexTo);
        } else {
            name = buffer.substringTrimmed(indexFrom, pos);
            // Step past the '=' or delimiter that stopped the scan.
            pos++;
        }

        // A name ended by a delimiter or the bound gets a null value. By contrast, "a=" yields an
        // empty-string value.
        if (terminated) {
            cursor.updatePos(pos);
            return createNameValuePair(name, null);
        }

        // Find value
        int i1 = pos;
        String value = null;
        boolean qouted = false;
        boolean escaped = false;
        while (pos < indexTo) {
            final char ch = buffer.charAt(pos);
            // An unescaped quote toggles quoting, and delimiters inside quotes do not end the
            // value.
            if (ch == '"' && !escaped) {
                qouted = !qouted;
            }
            if (!qouted && !escaped && isDelimiter(delimiters, ch)) {
                terminated = true;
                break;
            }
            if (escaped) {
                escaped = false;
            } else {
                // A backslash escapes the next character only inside quotes, so \" does not toggle
                // quoting. Outside quotes a backslash is plain text.
                escaped = qouted && ch == '\\';
            }
            pos++;
        }

        int i2 = pos;
        // Trim leading white spaces
        while (i1 < i2 && (HTTP.isWhitespace(buffer.charAt(i1)))) {
            i1++;
        }
        // Trim trailing white spaces
        while ((i2 > i1) && (HTTP.isWhitespace(buffer.charAt(i2 - 1)))) {
            i2--;
        }
        // Strip away quotes if necessary
        if (((i2 - i1) >= 2)
            && (buffer.charAt(i1) == '"')
            && (buffer.charAt(i2 - 1) == '"')) {
            i1++;
            i2--;
        }
        value = buffer.substring(i1, i2);
        // Consume the delimiter so the next pair starts after it. A scan stopped by the bound
        // leaves pos at the bound.
        if (terminated) {
            pos++;
        }
        cursor.updatePos(pos);
        return createNameValuePair(name, value);
    }

    /**
     * Parses the parameters following a header element.
     *
     * @param buffer the buffer holding the elements to be parsed
     * @param cursor the parser cursor containing the current position and
     *   bounds of the buffer on input and the new position on output.
     *
     * @return array holding the parsed parameters
     */
    public NameValuePair[] parseParameters(
            final CharArrayBuffer buffer, final ParserCursor cursor) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");

        int pos = cursor.getPos();
        final int indexTo = cursor.getUpperBound();

        // Leading whitespace is skipped first, so a blank tail yields an empty array rather than
        // one empty parameter.
        while (pos < indexTo) {
            final char ch = buffer.charAt(pos);
            if (HTTP.isWhitespace(ch)) {
                pos++;
            } else {
                break;
            }
        }
        cursor.updatePos(pos);

        if (cursor.atEnd()) {
            return new NameValuePair[] {};
        }

        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Parameters are read until a ',' closes the element or input runs out. The ',' is already
        // consumed, so the next element starts after it.
        while (!cursor.atEnd()) {
            final NameValuePair param = parseNameValuePair(buffer, cursor);
            params.add(param);
            final char ch = buffer.charAt(cursor.getPos() - 1);
            if (ch == ',') {
                break;
            }
        }

        return params.toArray(new NameValuePair[params.size()]);
    }
}
