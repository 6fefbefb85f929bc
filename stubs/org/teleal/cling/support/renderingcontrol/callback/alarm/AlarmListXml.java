// Part of the stand-in for the speaker's alarm extension of Cling (org.teleal.cling.support.renderingcontrol):
// the alarm list that the speaker sends as XML ("AlarmContext"), read into AlarmInfo entries. The
// speaker's own element names are not known here: each alarm is an <Alarm> element whose children
// carry AlarmInfo's fields under the same names, and AlarmListXml.write gives the same form.
package org.teleal.cling.support.renderingcontrol.callback.alarm;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AlarmListXml {

    private AlarmListXml() {
    }

    public static List<AlarmInfo> parse(String xml) throws XmlPullParserException, java.io.IOException {
        List<AlarmInfo> alarms = new ArrayList<>();
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        AlarmInfo current = null;
        String field = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if ("Alarm".equals(parser.getName())) {
                    current = new AlarmInfo();
                } else {
                    field = parser.getName();
                }
            } else if (event == XmlPullParser.TEXT && current != null && field != null) {
                set(current, field, parser.getText().trim());
            } else if (event == XmlPullParser.END_TAG) {
                if ("Alarm".equals(parser.getName()) && current != null) {
                    alarms.add(current);
                    current = null;
                }
                field = null;
            }
        }
        return alarms;
    }

    public static String write(AlarmInfo alarm) {
        StringBuilder xml = new StringBuilder("<Alarm>");
        append(xml, "Name", alarm.getName());
        append(xml, "Context", alarm.getContext());
        append(xml, "Method", alarm.getMethod());
        append(xml, "Trigger", alarm.getTrigger());
        append(xml, "Enable", alarm.getEnable());
        append(xml, "Volume", alarm.getVolume());
        append(xml, "PlayTime", alarm.getPlayTime());
        append(xml, "DaysSpecial", alarm.getDaysSpecial());
        append(xml, "UTCTime", alarm.getUTCTime());
        return xml.append("</Alarm>").toString();
    }

    private static void append(StringBuilder xml, String name, Object value) {
        if (value == null) {
            return;
        }
        String text = value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        xml.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
    }

    private static void set(AlarmInfo alarm, String field, String text) {
        switch (field) {
            case "Name": alarm.setName(text); break;
            case "Context": alarm.setContext(text); break;
            case "Method": alarm.setMethod(AlarmInfo.AlarmMethod.valueOf(text)); break;
            case "Trigger": alarm.setTrigger(AlarmInfo.AlarmTrigger.valueOf(text)); break;
            case "Enable": alarm.setEnable(AlarmInfo.AlarmEnable.valueOf(text)); break;
            case "Volume": alarm.setVolume(Integer.parseInt(text)); break;
            case "PlayTime": alarm.setPlayTime(text); break;
            case "DaysSpecial": alarm.setDaysSpecial(text); break;
            case "UTCTime": alarm.setUTCTime(text); break;
            default: break;
        }
    }
}
