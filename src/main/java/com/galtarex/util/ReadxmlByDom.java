/*
 * Turns an HTML fragment into a list of maps describing its blocks: a type number, a title, a hit
 * label with a colour drawable, and body text. changeStr rewrites every hitNumber span into
 * ##redStart## and ##redEnd## markers and wraps the fragment in a <text> root so that it parses as
 * one XML document. The shared static builder then parses it, and the read methods walk the tree
 * by testing class names and styles against each node's joined attribute values. Marked text
 * becomes run offsets through getStyleList(String) and is then stored with the markers stripped.
 */
package com.galtarex.util;

import android.text.TextUtils;

import com.miroren.lottery.common.R;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ReadxmlByDom {

	/**
	 * Built once in the static block and reused by both parse methods. If building fails it stays
	 * null, each parse then throws NullPointerException inside its try, and the method returns an
	 * empty list.
	 */
	private static DocumentBuilder db;
	private static DocumentBuilderFactory dbFactory;
	/**
	 * Holds the most recently parsed tree; each parse call replaces it.
	 */
	private static Document document;
	static {
		// 创建DocumentBuilder对象
		try {
			dbFactory = DocumentBuilderFactory.newInstance();
			db = dbFactory.newDocumentBuilder();
			// 不加载外部实体
			db.setEntityResolver(new EntityResolver() {
				// Every external entity or DTD the parser requests resolves to an empty stream, so
				// nothing outside the input string is read.
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies s between <text> and </text>, replacing each exact <span class="hitNumber"> opening
	 * tag with ##redStart## and the first </span> after it with ##redEnd##. For example,
	 * <span>a<span class="hitNumber">0</span>1</span> becomes
	 * <text><span>a##redStart##0##redEnd##1</span></text>. An opening tag with no later </span>
	 * makes substring throw, and the callers catch that.
	 */
	private static String changeStr(String s) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<text>");
		String redFlag = "<span class=\"hitNumber\">";
		String redFlagEnd = "</span>";
		int start = 0, end = 0;
		start = s.indexOf(redFlag, 0);
		for (; start >= 0;) {
			buffer.append(s.substring(end, start));
			end = s.indexOf(redFlagEnd, start);
			buffer.append("##redStart##");
			buffer.append(s.substring((start + redFlag.length()), end));
			buffer.append("##redEnd##");
			// end now points past the closing tag, where the next plain copy begins and the next
			// search starts.
			end += redFlagEnd.length();
			start = s.indexOf(redFlag, end);
		}
		// Copies the tail after the last run, or all of s when there is no hit span, since end is
		// then still 0.
		buffer.append(s.substring(end, s.length()));
		buffer.append("</text>");
		String string = buffer.toString();
		return string;
	}

	// 返回每段红色文字在去掉标记后的文本中的起止位置
	private static List<String> getStyleList(String s) {
		// Each entry is "start,end" in the stripped text, with end exclusive. last is where the
		// text after the previous ##redEnd## begins, and freeNum is the stripped offset at the end
		// of the previous run; adding end - last - marker length gives the new run's end. For
		// example, "ab##redStart##cd##redEnd##e##redStart##f##redEnd##" gives "2,4" and "5,6"
		// within "abcdef". Text with no marker gives an empty list.
		List<String> list = new ArrayList<String>();
		String redFlag = "##redStart##";
		String redFlagEnd = "##redEnd##";
		int last = 0, start = 0, end = 0, freeNum = 0;
		start = s.indexOf(redFlag, 0);
		for (; start >= 0;) {
			end = s.indexOf(redFlagEnd, start);
			int styleStart = start - last + freeNum;
			freeNum += (end - last - redFlag.length());
			list.add(styleStart + "," + freeNum);
			last = end + redFlagEnd.length();
			start = s.indexOf(redFlag, last);
		}
		return list;
	}

	/**
	 * Parses a sample fragment and prints the maps.
	 */
	public static void main(String[] args) {
		String ss = "<div class=\"List1 fa2\"><div class=\"List2_ct1\"><span class=\"ztjb\">【定百】</span></div><div class=\"List2_ct\"><span>012379 主攻：139 重点：3</span></div></div><div class=\"List1 fa3\"><div class=\"List2_ct1\"><span class=\"ztjb\"><span class=\"hitNumber\">【定十】</span></span><span class=\"jjzj5\">10期中5</span></div><div class=\"List2_ct\"><span><span class=\"hitNumber\">0</span>13568</span></div></div><div class=\"List1 fa17\"><div class=\"List2_ct1\"><span class=\"ztjb\">【三字现】</span></div><div class=\"List2_ct\"><span>012,<span class=\"hitNumber\">066,079,118,119</span>,128,157,168,234,278,459</span></div></div><div class=\"List1 fa19\"><span class=\"ztjb\">【杀头】</span><span>5</span></div>";
		try {
			List<Map> list = readStringXmlOut(ss);
			System.out.println("list=" + list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each direct child of a <text> element yields one map. The map is added even when empty, as
	 * it is for a whitespace text node, which has no attributes and no children. Later children
	 * overwrite earlier keys, and string and stringStyleList are rewritten after each child, so
	 * they end up holding the whole joined body. Any exception, from changeStr, from parsing or
	 * from getColor, ends the walk, and the maps added so far are returned.
	 */
	public static List<Map> readStringXmlOut(String s) {
		List<Map> list = new ArrayList<Map>();
		try {
			String xml = changeStr(s);
			ByteArrayInputStream in;
			in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			document = db.parse(in);
			// Also matches <text> elements inside the fragment itself, whose children are then
			// read too.
			NodeList texts = document.getElementsByTagName("text");
			for (int i = 0; i < texts.getLength(); i++) {
				NodeList datas = texts.item(i).getChildNodes();
				for (int j = 0; j < datas.getLength(); j++) {
					Map<String, Object> map = new LinkedHashMap<String, Object>();
					Node dJD = datas.item(j);
					String styleList = getStyleList(dJD.getAttributes());
					if (!TextUtils.isEmpty(styleList) && styleList.contains(" fa")) {
						// Keeps everything after the first " fa", so "List1 fa17" gives "17"; the
						// value of any attribute joined after the class stays in the id.
						String predictionTypeId = styleList.substring(styleList.indexOf(" fa") + " fa".length(), styleList.length());
						map.put("predictionTypeId", predictionTypeId);
					}
					NodeList childNodes = dJD.getChildNodes();// List1 下标签
					StringBuffer stringBuffer = new StringBuffer();
					for (int k = 0; k < childNodes.getLength(); k++) {
						Node node = childNodes.item(k);
						if (node.getFirstChild() == null) {
							continue;
						}
						String styleList2 = getStyleList(node.getAttributes());
						// A child of an item with no child of its own, such as a whitespace text
						// node between tags, is skipped above.
						String textContent = node.getFirstChild().getTextContent();
						if (!styleList2.contains("display:none")) {// 会被过滤的标签
							// A List2_ct1 child holds the header. A grandchild whose joined
							// attributes are exactly "ztjb" gives the title, and one containing
							// "jjzj" gives the hit label and its colour. For example,
							// ##redStart##【定十】##redEnd## gives the title 【定十】 with titleTrue "1",
							// and jjzj5 gives drawableSecond.
							if (styleList2.contains("List2_ct1")) {// 大标签
								map.put("contentType", "1");
								NodeList grandchildNodes = node.getChildNodes();// 大标签下标签
								for (int i2 = 0; i2 < grandchildNodes.getLength(); i2++) {
									Node node2 = grandchildNodes.item(i2);
									if (node2.getFirstChild() == null) {
										continue;
									}
									String textContent2 = node2.getFirstChild().getTextContent();
									String styleList3 = getStyleList(node2.getAttributes());
									if ("ztjb".equals(styleList3)) {
										map.put("title", textContent2.replace("##redStart##", "").replace("##redEnd##", ""));
										if (textContent2.contains("##redStart##")) {
											map.put("titleTrue", "1");
										} else {
											map.put("titleTrue", "0");
										}
									} else if (styleList3.contains("jjzj")) {
										map.put("jjzj", textContent2);
										map.put("color", getColor(styleList3));
									}
								}
								// The map gets string and stringStyleList here too, holding
								// whatever the earlier children added.
								map.put("stringStyleList", getStyleList(stringBuffer.toString()));
								map.put("string", stringBuffer.toString().replace("##redStart##", "").replace("##redEnd##", "").toString());
							} else {
								// The first child's attributes are checked as well; a text first
								// child has no attributes and passes.
								if (!getStyleList(node.getFirstChild().getAttributes()).contains("display:none")) {// 会被过滤的标签
									if (styleList2.contains("ztjb")) {
										map.put("contentType", "2");
										map.put("title", textContent.replace("##redStart##", "").replace("##redEnd##", ""));
										if (textContent.contains("##redStart##")) {
											map.put("titleTrue", "1");
										} else {
											map.put("titleTrue", "0");
										}
									} else if (styleList2.contains("jjzj")) {
										map.put("jjzj", textContent);
										map.put("color", getColor(styleList2));
									} else {
										// Any other child is a line of body text, and lines are
										// joined with \n. Only the first child's text is read: for
										// <span>012,##redStart##066,079,118,119##redEnd##,128</span>,
										// string is 012,066,079,118,119,128 and stringStyleList is
										// ["4,19"].
										if (stringBuffer.length() > 0) {
											stringBuffer.append("\n");
										}
										stringBuffer.append(textContent);
									}
									map.put("stringStyleList", getStyleList(stringBuffer.toString()));
									map.put("string", stringBuffer.toString().replace("##redStart##", "").replace("##redEnd##", "").toString());
								}
							}
						}
					}
					list.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads only the root's children. A child whose joined attributes contain dsbdtzxqTitle yields
	 * a string map of serial, un_prediction and virtual_buy_count. A child containing
	 * dsbdtzxqContent yields one map per child of its own, built as in readStringXmlOut. Both
	 * kinds go into one list in document order, and other root children add nothing. An exception
	 * ends the walk and returns what has been collected.
	 */
	public static List<Map> readListStringXmlOut(String xml) {
		List<Map> list = new ArrayList<Map>();
		try {
			String str = changeStr(xml);
			ByteArrayInputStream in;
			in = new ByteArrayInputStream(str.getBytes("UTF-8"));
			document = db.parse(in);
			NodeList texts = document.getElementsByTagName("text").item(0).getChildNodes();
			for (int j = 0; j < texts.getLength(); j++) {
				Node dJD = texts.item(j);
				String styleList = getStyleList(dJD.getAttributes());
				if (!TextUtils.isEmpty(styleList) && styleList.contains("dsbdtzxqTitle")) {
					Map<String, String> map = new LinkedHashMap<String, String>();
					NodeList childNodes = dJD.getChildNodes();// List1 下标签
					for (int k = 0; k < childNodes.getLength(); k++) {
						Node node = childNodes.item(k);
						String styleList2 = getStyleList(node.getAttributes());
						if (!TextUtils.isEmpty(styleList2) && styleList2.contains("dsbdtzxqQS")) {
							map.put("serial", node.getTextContent());
						} else if (!TextUtils.isEmpty(styleList2) && styleList2.contains("dsbdtzxqWFB")) {
							// Only the presence of a dsbdtzxqWFB child is recorded; without one
							// the key is absent.
							map.put("un_prediction", "true");
						} else if (!TextUtils.isEmpty(styleList2) && styleList2.contains("dsbdtzxqCT")) {
							map.put("virtual_buy_count", node.getTextContent());
						}
					}
					list.add(map);
				} else if (!TextUtils.isEmpty(styleList) && styleList.contains("dsbdtzxqContent")) {
					NodeList childNodes = dJD.getChildNodes();// List1 下标签

					for (int k = 0; k < childNodes.getLength(); k++) {
						Map<String, Object> map = new LinkedHashMap<String, Object>();
						Node dJD2 = childNodes.item(k);
						String styleList2 = getStyleList(dJD2.getAttributes());
						if (!TextUtils.isEmpty(styleList2) && styleList2.contains(" fa")) {
							String predictionTypeId = styleList2.substring(styleList2.indexOf(" fa") + " fa".length(), styleList2.length());
							map.put("predictionTypeId", predictionTypeId);
						} else if ("yjgm_bqxs".equals(styleList2)) {
							continue;
						}
						NodeList grandchildNodes = dJD2.getChildNodes();// 大标签下标签
						StringBuffer stringBuffer = new StringBuffer();
						for (int j2 = 0; j2 < grandchildNodes.getLength(); j2++) {
							Node node = grandchildNodes.item(j2);
							String styleList3 = getStyleList(node.getAttributes());

							if (!styleList3.contains("display:none")) {// 会被过滤的标签
								if (styleList3.contains("List2_ct1")) {// 大标签
									map.put("contentType", "1");
									NodeList greatGrandchildNodes = node.getChildNodes();// 大标签下标签
									for (int i2 = 0; i2 < greatGrandchildNodes.getLength(); i2++) {
										Node node2 = greatGrandchildNodes.item(i2);
										if (node2.getFirstChild() == null) {
											continue;
										}
										String textContent2 = node2.getFirstChild().getTextContent();
										String styleList4 = getStyleList(node2.getAttributes());
										if ("ztjb".equals(styleList4)) {
											map.put("title", textContent2.replace("##redStart##", "").replace("##redEnd##", ""));
											if (textContent2.contains("##redStart##")) {
												map.put("titleTrue", "1");
											} else {
												map.put("titleTrue", "0");
											}
										} else if (styleList4.contains("jjzj")) {
											map.put("jjzj", textContent2);
											map.put("color", getColor(styleList4));
										}
									}
									map.put("stringStyleList", getStyleList(stringBuffer.toString()));
									map.put("string", stringBuffer.toString().replace("##redStart##", "").replace("##redEnd##", "").toString());
								} else {
									// An empty element has no first child and is skipped.
									Node node2 = node.getFirstChild();
									if (node2 == null) {
										continue;
									}
									String styleList4 = getStyleList(node2.getAttributes());

									if (!styleList4.contains("display:none")) {// 会被过滤的标签
										if (styleList3.contains("ztjb")) {
											String textContent = node2.getTextContent();
											map.put("contentType", "2");
											map.put("title", textContent.replace("##redStart##", "").replace("##redEnd##", ""));
											if (textContent.contains("##redStart##")) {
												map.put("titleTrue", "1");
											} else {
												map.put("titleTrue", "0");
											}
										} else if (styleList3.contains("jjzj")) {
											map.put("jjzj", node2.getTextContent());
											map.put("color", getColor(styleList3));
										} else {
											if (node.getChildNodes() != null) {
												String textContent = node2.getTextContent();
												if (stringBuffer.length() > 0) {
													stringBuffer.append("\n");
												}
												stringBuffer.append(textContent);
											}
										}
										map.put("stringStyleList", getStyleList(stringBuffer.toString()));
										map.put("string", stringBuffer.toString().replace("##redStart##", "").replace("##redEnd##", "").toString());
									}
								}
							}
						}
						list.add(map);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Removes "jjzj" and parses the rest, so "jjzj5" gives 5. The ranges 3–4 give drawableFirst,
	 * 5–6 drawableSecond, 7–8 drawableThird and 9–10 drawableFourth, and any other number gives
	 * drawableFirst. Any other text left in the string makes parseInt throw NumberFormatException.
	 */
	private static int getColor(String string) {
		Integer number = Integer.parseInt(string.replace("jjzj", ""));
		if (number >= 3 && number <= 4) {
			return R.drawable.drawableFirst;
		} else if (number >= 5 && number <= 6) {
			return R.drawable.drawableSecond;
		} else if (number >= 7 && number <= 8) {
			return R.drawable.drawableThird;
		} else if (number >= 9 && number <= 10) {
			return R.drawable.drawableFourth;
		} else {
			return R.drawable.drawableFirst;
		}
	}

	/**
	 * Values are joined with no separator, which is why callers test the result with contains or
	 * equals. Null attributes, as on text nodes, give "".
	 */
	private static String getStyleList(NamedNodeMap styles) {
		StringBuffer buffer = new StringBuffer();
		if (styles != null) {
			for (int m = 0; m < styles.getLength(); m++)
				// 拼接全部属性的值
				buffer.append(styles.item(m).getTextContent());
		}
		return buffer.toString();
	}
}
