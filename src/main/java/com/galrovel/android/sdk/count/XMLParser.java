/*
 * Parses an XML stream into a map from the root element's name to one flat map of the text of
 * every deeper element. The stream is always closed.
 */
package com.galrovel.android.sdk.count;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * @category 配置文件解析类
 */
class XMLParser {

	/**
	 * @param in
	 * @return {根节点名 = {子节点名 = 子节点文本, ...}}
	 */
	public static Map<String, Object> paraserXML(InputStream in) throws IOException {
		Map<String, Object> result = new HashMap<String, Object>();
		Map<String, String> children = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, APPConfig.NetConfig.DEFAULT_CHAR_SET);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					if (parser.getDepth() == 1) {
						result.put(parser.getName(), children);
					} else {
						// All elements below the root share one map, so a repeated name keeps the
						// last text: <c><a>1</a><a>2</a></c> gives {c={a=2}}. An element that
						// holds other elements makes nextText throw, and the map built so far is
						// returned.
						children.put(parser.getName(), parser.nextText());
					}
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			in.close();
		}
		return result;
	}
}
