// Stand-in for TikXml's converter-htmlescape HtmlEscapeStringConverter: a TypeConverter<String> that
// unescapes HTML entities on read and escapes them on write (commons-text's HTML 4 rules).
package com.tickaroo.tikxml.converter.htmlescape;

import com.tickaroo.tikxml.TypeConverter;
import org.apache.commons.text.StringEscapeUtils;

public class HtmlEscapeStringConverter implements TypeConverter<String> {
    @Override
    public String read(String value) {
        return StringEscapeUtils.unescapeHtml4(value);
    }

    @Override
    public String write(String value) {
        return StringEscapeUtils.escapeHtml4(value);
    }
}
