package cn.elbelix.framework.json;

/**
 * Parser for xml responses; parsing is not implemented, so the data is ignored.
 *
 */
public class DefaultXMLParser extends ByteParserParser {

    /**
     * Leaves mResult unchanged, so the parse result stays as before.
     */
    @Override
    protected final void parse(byte[] data) {
    }
}
