/*
 * Turns a coordinate XML asset into nested lists of rectangles. getCoordinateFromXml opens the
 * asset, readTextFile drains it into a string, getDomDocument parses that string and
 * getArrayListFromStringXml walks its array, dict and integer elements. The result has one inner
 * list per array after the first, and one RectangleEntity per dict within that array.
 */
package jp.co.telberex.fivedifferences06.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.co.telberex.fivedifferences06.entity.RectangleEntity;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ReadFromXmlUtils {

	public static String KEY_ARRAY = "array";
	public static String DICT = "dict";
	public static String INTEGER = "integer";

	// Reads the coordinate XML from assets into one list of rectangles per image
	public static ArrayList<ArrayList<RectangleEntity>> getCoordinateFromXml(Context context, String Url) {
		AssetManager assetManager = context.getAssets();

		InputStream inputStream = null;
		try {
			inputStream = assetManager.open(Url);
		} catch (IOException e) {
			e.printStackTrace();
		}

		String str = readTextFile(inputStream);
		return getArrayListFromStringXml(str);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; an IOException ends the loop silently and
	 * keeps the bytes read so far.
	 */
	public static String readTextFile(InputStream inputStream) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte buf[] = new byte[1024];
		int len;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {

		}
		// Bytes become text in the platform's default charset.
		return outputStream.toString();
	}

	/**
	 * Returns null when a parser cannot be built or the text is not well-formed XML.
	 */
	public static Document getDomDocument(String xml) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {

			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return doc;
		} catch (SAXException e) {
			e.printStackTrace();
			return doc;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

	/**
	 * Gives the first child's text only when that child is text or CDATA, otherwise an empty
	 * string.
	 */
	public static String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		String value = "";
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			value = cd.getData();
		}
		return value;
	}

	public static ArrayList<ArrayList<RectangleEntity>> getArrayListFromStringXml(String xml) {
		ArrayList<ArrayList<RectangleEntity>> mArrRectangleEntities = new ArrayList<ArrayList<RectangleEntity>>();

		Document doc = getDomDocument(xml);

		// the first array element is the outer container, so start at index 1
		NodeList arrayNodes = doc.getElementsByTagName(KEY_ARRAY);
		// getElementsByTagName lists elements in document order, so the second array in the file
		// becomes inner list 0.
		for (int i = 1; i < arrayNodes.getLength(); i++) {
			Node node = arrayNodes.item(i);
			Element arrayElement = (Element) node;
			ArrayList<RectangleEntity> childArrayList = new ArrayList<RectangleEntity>();

			// Matches dict elements at any depth under this array, in document order.
			NodeList nodelistDict = arrayElement.getElementsByTagName(DICT);

			for (int j = 0; j < nodelistDict.getLength(); j++) {
				Node nodeValue = nodelistDict.item(j);
				Element dictElement = (Element) nodeValue;
				RectangleEntity newRectangleEntity = new RectangleEntity();

				// Integers are assigned by their order within the dict: 0 x, 1 y, 2 width, 3
				// height, 4 point. A dict holding 10, 20, 30, 40 and 1 gives a 30 by 40 rectangle
				// at (10, 20) worth 1. Extra integers are ignored and missing ones stay -1.
				NodeList nodeListValue = dictElement.getElementsByTagName(INTEGER);
				for (int k = 0; k < nodeListValue.getLength(); k++) {
					Element integerElement = (Element) nodeListValue.item(k);
					NodeList childNodes = integerElement.getChildNodes();
					switch (k) {
					case 0:
						newRectangleEntity.setEventX(Float.parseFloat(childNodes.item(0).getNodeValue()));
						break;
					case 1:
						newRectangleEntity.setEventY(Float.parseFloat(childNodes.item(0).getNodeValue()));
						break;
					case 2:
						newRectangleEntity.setWidthRec(Float.parseFloat(childNodes.item(0).getNodeValue()));
						break;
					case 3:
						newRectangleEntity.setHeightRec(Float.parseFloat(childNodes.item(0).getNodeValue()));
						break;
					case 4:
						// The point must be a whole number for Integer.parseInt, while the first
						// four values may carry decimals.
						newRectangleEntity.setPointRec(Integer.parseInt(childNodes.item(0).getNodeValue()));
						break;
					default:
						break;
					}

				}
				childArrayList.add(newRectangleEntity);
			}
			mArrRectangleEntities.add(childArrayList);
		}
		return mArrRectangleEntities;
	}

}
