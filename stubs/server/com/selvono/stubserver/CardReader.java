// Stands in for the business-card reader (http://vcard.example:9712/jsse/api/vcard). It reads what
// plain Java can read from the photo it is given: a QR code (vCard or MECARD) printed on the card,
// decoded with ZXing core; when the photo holds none it answers that it found nothing. It does no
// OCR of printed text.
package com.selvono.stubserver;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 名片识别：请求 {"image": Base64（可为 URL_SAFE、可带换行）的 JPEG}，
 * 答 {code:"200", data:{name, tel, email, company, address, title}}，识别不到时答 code "404"。
 */
final class CardReader {

	/** 识别过的结果，供测试查看 */
	final List<Map<String, Object>> readings = new ArrayList<Map<String, Object>>();

	void handle(Exchange ex) {
		String image = Json.str(ex.json(), "image");
		Map<String, Object> card = null;
		try {
			card = read(decodeBase64(image));
		} catch (RuntimeException e) {
			card = null;
		}
		synchronized (readings) {
			readings.add(card == null ? Json.obj() : card);
		}
		if (card == null) {
			ex.json(Json.obj("code", "404", "msg", "未识别到名片信息"));
		} else {
			ex.json(Json.obj("code", "200", "msg", "识别成功", "data", card));
		}
	}

	static byte[] decodeBase64(String s) {
		String t = s.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
		while (t.length() % 4 != 0) {
			t = t + "=";
		}
		return Base64.getDecoder().decode(t);
	}

	/** 从图片里读名片；读不到返回 null */
	static Map<String, Object> read(byte[] imageBytes) {
		if (imageBytes == null || imageBytes.length == 0) {
			return null;
		}
		BufferedImage img;
		try {
			img = ImageIO.read(new ByteArrayInputStream(imageBytes));
		} catch (Exception e) {
			return null;
		}
		if (img == null) {
			return null;
		}
		int w = img.getWidth();
		int h = img.getHeight();
		int[] pixels = img.getRGB(0, 0, w, h, null, 0, w);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		String text;
		try {
			Result r = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
			text = r.getText();
		} catch (Exception e) {
			return null;
		}
		return parseCard(text);
	}

	/** vCard 或 MECARD 文本 → 名片字段；两者都不是时返回 null */
	static Map<String, Object> parseCard(String text) {
		String name = "", tel = "", email = "", company = "", address = "", title = "";
		if (text == null) {
			return null;
		}
		String t = text.trim();
		if (t.toUpperCase().startsWith("BEGIN:VCARD")) {
			String unfolded = t.replace("\r\n ", "").replace("\n ", "");
			String family = "", given = "";
			for (String line : unfolded.split("\r?\n")) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String key = line.substring(0, colon).toUpperCase();
				int semi = key.indexOf(';');
				if (semi >= 0) {
					key = key.substring(0, semi);
				}
				String value = line.substring(colon + 1).trim();
				if (key.equals("FN") && name.isEmpty()) {
					name = value;
				} else if (key.equals("N")) {
					String[] n = value.split(";", -1);
					family = n.length > 0 ? n[0] : "";
					given = n.length > 1 ? n[1] : "";
				} else if (key.equals("TEL") && tel.isEmpty()) {
					tel = value;
				} else if (key.equals("EMAIL") && email.isEmpty()) {
					email = value;
				} else if (key.equals("ORG") && company.isEmpty()) {
					company = value.replace(';', ' ').trim();
				} else if (key.equals("TITLE") && title.isEmpty()) {
					title = value;
				} else if (key.equals("ADR") && address.isEmpty()) {
					// ADR：邮箱;附加;街道;城市;省;邮编;国家 → 按中文习惯由大到小：国家、省、城市、街道、附加
					String[] a = value.split(";", -1);
					StringBuilder sb = new StringBuilder();
					for (int k : new int[] { 6, 4, 3, 2, 1 }) {
						if (k < a.length && !a[k].trim().isEmpty()) {
							sb.append(a[k].trim());
						}
					}
					address = sb.toString();
				}
			}
			if (name.isEmpty()) {
				name = family + given;
			}
		} else if (t.toUpperCase().startsWith("MECARD:")) {
			for (String field : t.substring(7).split("(?<!\\\\);")) {
				int colon = field.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String key = field.substring(0, colon).toUpperCase();
				String value = field.substring(colon + 1).replace("\\;", ";").replace("\\:", ":").trim();
				if (key.equals("N") && name.isEmpty()) {
					name = value.replace(",", "");
				} else if (key.equals("TEL") && tel.isEmpty()) {
					tel = value;
				} else if (key.equals("EMAIL") && email.isEmpty()) {
					email = value;
				} else if (key.equals("ORG") && company.isEmpty()) {
					company = value;
				} else if (key.equals("ADR") && address.isEmpty()) {
					address = value;
				} else if (key.equals("TITLE") && title.isEmpty()) {
					title = value;
				}
			}
		} else {
			return null;
		}
		if ((name + tel + email + company + address + title).isEmpty()) {
			return null;
		}
		return Json.obj("name", name, "tel", tel, "email", email, "company", company, "address", address, "title",
				title);
	}
}
