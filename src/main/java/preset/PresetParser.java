/*
 * Converts a speaker's preset XML into a list of PresetItem and back. parsePresetList walks the
 * pull-parser events once, keeping the open item and the current field name between events; write
 * emits KeyList with Key1, Key2 and so on in list order and escaped children named after the
 * fields, so parsing write's output yields the list moved up by one index.
 */
package preset;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads and writes a speaker's preset list (its key mapping): one element a slot, in slot order
 * (Key1, Key2, ...), whose children carry PresetItem's fields under the fields' names; write
 * and parsePresetList use the same form. write numbers the slots it is given from Key1;
 * parsePresetList gives key n as element n (element 0, before key 1, is empty: the pages drop it,
 * as PresetPopup.padPresetList does).
 */
public final class PresetParser {

    private PresetParser() {
    }

    public static List<PresetItem> parsePresetList(String xml) throws Exception {
        List<PresetItem> items = new ArrayList<>();
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        PresetItem current = null;
        String field = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                // Depth 2 means a direct child of the root, so only slot elements open an item; an
                // element named Key-something at depth 3 is read as a field instead.
                if (parser.getName().startsWith("Key") && parser.getDepth() == 2) {
                    current = new PresetItem();
                } else if (current != null) {
                    // The field name is remembered until its end tag; an empty element such as an
                    // empty title gives no text event, so the item keeps its default empty string.
                    field = parser.getName();
                }
            } else if (event == XmlPullParser.TEXT && current != null && field != null) {
                set(current, field, parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                if (current != null && parser.getDepth() == 2) {
                    // The slot number follows the three letters of Key: Key3 gives 3, and the loop
                    // pads with blank items until index 3 exists, so the list has size 4 and
                    // element 0 stays blank; a repeated number keeps the last slot.
                    int key = Integer.parseInt(parser.getName().substring(3));
                    while (items.size() <= key) items.add(new PresetItem());
                    items.set(key, current);
                    current = null;
                }
                // Cleared on every end tag, so whitespace between two field elements is not
                // written into the field just closed.
                field = null;
            }
        }
        return items;
    }

    public static String write(List<PresetItem> items) {
        StringBuilder xml = new StringBuilder("<KeyList>");
        for (int i = 0; i < items.size(); i++) {
            PresetItem item = items.get(i);
            xml.append("<Key").append(i + 1).append('>');
            append(xml, "name", item.name);
            append(xml, "queueName", item.queueName);
            append(xml, "title", item.title);
            append(xml, "source", item.source);
            append(xml, "address", item.address);
            append(xml, "sourceType", item.sourceType);
            append(xml, "imageUrl", item.imageUrl);
            append(xml, "artUrl", item.artUrl);
            append(xml, "url", item.url);
            append(xml, "metadata", item.metadata);
            append(xml, "isRadio", String.valueOf(item.isRadio));
            xml.append("</Key").append(i + 1).append('>');
        }
        return xml.append("</KeyList>").toString();
    }

    private static void append(StringBuilder xml, String name, String value) {
        // Escapes the ampersand before the angle brackets, since escaping it afterwards would turn
        // &lt; into &amp;lt;; a null value writes an empty element, which parses back as the
        // default empty string.
        String text = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        xml.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
    }

    private static void set(PresetItem item, String field, String text) {
        switch (field) {
            case "name": item.name = text; break;
            case "queueName": item.queueName = text; break;
            case "title": item.title = text; break;
            case "source": item.source = text; break;
            case "address": item.address = text; break;
            case "sourceType": item.sourceType = text; break;
            case "imageUrl": item.imageUrl = text; break;
            case "artUrl": item.artUrl = text; break;
            case "url": item.url = text; break;
            case "metadata": item.metadata = text; break;
            case "isRadio": item.isRadio = Boolean.parseBoolean(text); break;
            default: break;
        }
    }
}
