/*
 * Builds ESC/POS-style command bytes for a receipt printer and sends each one through the
 * inherited sendLength, with one public method per printer operation. Each method logs its
 * arguments, screens them with the inherited inRange, sends one or more commands, then logs and
 * returns whether the sends succeeded. Operations that need several steps, such as QR codes,
 * positioned text and bitmaps, chain their sends with && or early returns, so later steps are
 * skipped once one fails. Bitmaps are first fed to a start line, then reduced to one bit per pixel
 * and sent in row bands sized by per-model limits on bytes and rows.
 */
package app.printer.command;

import android.graphics.Bitmap;

import app.connect.PrintLog;
import app.transport.Transport;
import app.util3.StringHelper;

import java.io.UnsupportedEncodingException;

/**
 * EscPos命令类
 */
public final class EscPosPrinter extends PrinterCommand {
	
	/**
	 * Single-bit masks, one for each bit of a byte starting at 0x01; they are public and not
	 * final, so any code can read or reassign them.
	 */
	public  static byte bit1 = 0x01;
	public  static byte bit2 = 0x02;
	public  static byte bit4 = 0x04;
	public  static byte bit8 = 0x08;
	
	/**
	 * The high-nibble masks; 0x80 needs a cast because it is larger than Byte.MAX_VALUE.
	 */
	public  static byte bit16 = 0x10;
	public  static byte bit32 = 0x20;
	public  static byte bit64 = 0x40;
	public  static byte bit128 = (byte) 0x80;

	/**
	 * Hands the transport to PrinterCommand; every command in this class leaves through the
	 * inherited sendLength.
	 */
	public EscPosPrinter(Transport transport) {
		super(transport);
	}

	/**
	 * 打印二维码
	 * 
	 * @param content
	 *            要打印的二维码内容
	 * @return 是否打印成功
	 */
	public boolean printQRCode(String content) {
		PrintLog.log(String.format("printQRCode content:%s", content), PrintLog.tag());
		boolean result = false;
		if (content != null) {
			try {
				// The payload is UTF-8 encoded, so the range check counts bytes, not characters:
				// three Chinese characters count as nine bytes. The encoding exception cannot
				// occur for UTF-8, but it must be caught because getBytes(String) declares it.
				byte[] bytes = content.getBytes("UTF-8");
				if (inRange(bytes.length, 1, 7089)) {
					// k counts the payload plus the three fixed bytes 0x31, 0x50, 0x30 that follow
					// the length field, and is split low byte first. 10 payload bytes give k = 13,
					// sent as 0x0d, 0x00; the 7089-byte maximum gives 7092, sent as 0xb4, 0x1b.
					int k = bytes.length + 3;
					byte[] storeDataIntoSymbolStorage = new byte[] { 0x1d, 0x28, 0x6b, (byte) (k & 0xff), (byte) (k >> 8), 0x31, 0x50, 0x30 };
					byte[] printSymbolData = new byte[] { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30 };
					// The store header, the payload and the print command go out in that order; &&
					// stops at the first failed send, so a failed store skips the print command.
					if (sendLength(storeDataIntoSymbolStorage, 8)
							&& sendLength(bytes, bytes.length)) {
						result = sendLength(printSymbolData, 8);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		PrintLog.log(StringHelper.concatBoolean("printQRCode 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	public boolean printQRCodeSetting(byte QRModel, int size, byte level) {
		PrintLog.log(String.format("printQRCodeSetting QRModel,size,level:%d,%d,%d",
				QRModel, size, level), PrintLog.tag());
		// Starts as true, so a call with every argument out of range sends nothing and still
		// reports success. Otherwise each accepted argument sends its own command and overwrites
		// result, leaving only the outcome of the last command sent.
		boolean result = true;
		if (this.inRange(QRModel, 0x31, 0x32)) {
			result = this.sendLength(new byte[] { 0x1d, 0x28, 0x6b, 0x04, 0x00, 0x31, 0x41, QRModel, 0x00 }, 9);
		}
		if (this.inRange(size, 1, 16)) {
			// The 1–16 check keeps size within a byte's positive range before the cast.
			result = this.sendLength(new byte[] { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, (byte) size }, 8);
		}
		if (this.inRange(level, 0x30, 0x33)) {
			result = this.sendLength(new byte[] { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, level }, 8);
		}
		PrintLog.log(StringHelper.concatBoolean("printQRCodeSetting 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 打印条形码参数配置
	 * 
	 * @param height
	 *            条形码高度
	 * @param width
	 *            条形码宽度
	 * @param HRIposition
	 *            条形码字符位置
	 * @param HRIFont
	 *            条形码字符样式
	 * @return 是否发送成功
	 */
	public boolean printBarCodeSetting(int height, int width,
			byte HRIposition, byte HRIFont) {
		PrintLog.log(String.format(
				"printBarCodeSetting height,width,HRIposition,HRIFont:%d,%d,%d,%d",
				height, width, HRIposition, HRIFont), PrintLog.tag());
		// Follows the same pattern as printQRCodeSetting: each accepted parameter is an
		// independent three-byte command, and the method returns the outcome of the last one sent,
		// or true if none was sent.
		boolean result = true;
		// Limiting height to 255 keeps its value through the byte cast; 200 is sent as 0xc8.
		if (inRange(height, 1, 255)) {
			byte[] barCodeHeightCommand = new byte[] { 0x1d, 0x68,
					(byte) height };
			result = sendLength(barCodeHeightCommand, barCodeHeightCommand.length);
	    }
	    if (inRange(width, 2, 6)) {
	          byte[] barCodeWidthCommand = new byte[] { 0x1d, 0x77,
					(byte) width };
	          result =sendLength(barCodeWidthCommand,
						barCodeWidthCommand.length );
	    }
	    if (inRange(HRIposition, 0x30, 0x33)) {
			byte[] barCodeHRIPositionCommand = new byte[] { 0x1d, 0x48 ,HRIposition};
			result = sendLength(barCodeHRIPositionCommand,
					barCodeHRIPositionCommand.length );

	    }
	    if (inRange(HRIFont, 0x30, 0x33)) {
			byte[] barCodeHRIPositionCommand = new byte[] { 0x1d, 0x66,HRIFont };
			result = sendLength(barCodeHRIPositionCommand,
					barCodeHRIPositionCommand.length );
	    }
		PrintLog.log(StringHelper.concatBoolean("printBarCodeSetting 退出 发送结果:", result), PrintLog.tag());
		return result;
	}
	
	/**
	 * 打印code128
	 * 
	 * @param codeABC
	 *            A"B"C
	 * @param content
	 *            要打印的内容
	 * @return 是否发送打印成功
	 */
	public boolean printCode128(char codeABC, String content) {
		PrintLog.log(String.format("printCode128 codeABC,contnet:%c,%s", codeABC, content), PrintLog.tag());
		boolean result = false;
		if (content != null) {
			// 根据输入的abc进行处理,只认大写。其它默认为B模式
			char abc = codeABC;
			// 65 to 67 are 'A' to 'C', so 'a', 'D' or any other char becomes 'B'.
			if (!inRange(codeABC, 65, 67)) {
				abc = 'B';
			}
			// Content is converted by the inherited toBytes, not by the fixed UTF-8 used in
			// printQRCode.
			byte[] bytes = toBytes(content);
			if (inRange(bytes.length, 0, 253)) {
				// The length byte counts the payload plus the two bytes before it, 0x7b and the
				// set letter: "12345" gives 5 + 2 = 7. The 253 upper bound keeps that sum at or
				// below 255, so it fits one unsigned byte.
				byte[] barCodePrefix = new byte[] { 0x1d, 0x6b, 0x49, (byte) (bytes.length + 2), 0x7b, (byte) abc };
				// The prefix goes first; if that send fails, the data is not sent and false is
				// returned.
				if (sendLength(barCodePrefix, 6)) {
					result = sendLength(bytes, bytes.length);
				}
			}
		}
		PrintLog.log(StringHelper.concatBoolean("printCode128 退出 发送结果:", result), PrintLog.tag());
		return result;
	}
	
	/**
	 * 打印CODE39内容
	 * 
	 * @param content
	 *            要打印的内容
	 * @return 是否发送打印成功
	 */
	public boolean printCode39(String content) {
		PrintLog.log(String.format("printCode39 contnet:%s", content), PrintLog.tag());
		boolean result = false;
		if (content != null) {
			byte[] bytes = toBytes(content);
			if (inRange(bytes.length, 1, 255)) {
				// Unlike printCode128, the length byte is the payload length alone, so up to 255
				// bytes fit.
				byte[] barCodePrefix = new byte[] { 0x1d, 0x6b, (byte) (69),
						(byte) bytes.length };
				if (sendLength(barCodePrefix, barCodePrefix.length)) {
					result = sendLength(bytes, bytes.length);
				}
			}
		}
		PrintLog.log(StringHelper.concatBoolean("printCode128 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 打印空白行*
	 * 
	 * @return true/false
	 */
	public boolean printBlankLine() {
		PrintLog.log("", PrintLog.tag());
		boolean result = sendLength(new byte[] {}, 2);
		PrintLog.log(StringHelper.concatBoolean("", result), PrintLog.tag());
		return result;
	}

	/**
	 * 打印空白命令
	 * 
	 * @return true/false
	 */
	public boolean printBlankCommand() {
		PrintLog.log("", PrintLog.tag());
		boolean result = sendLength(new byte[] {}, 3);
		PrintLog.log(StringHelper.concatBoolean("", result), PrintLog.tag());
		return result;
	}

	/**
	 * 发送打印消息
	 * 
	 * @param text
	 *            要打印的内容
	 * @return 是否发送打印成功
	 */
	public boolean printText(String text) {
		PrintLog.log(StringHelper.concatStrings("printText text:", text), PrintLog.tag());
		byte[] bytes = toBytes(text);
		// The whole array from toBytes is sent without a range check, unlike the barcode methods.
		boolean result = sendLength(bytes, bytes.length);
		PrintLog.log(StringHelper.concatBoolean("printText 退出 发送结果:", result), PrintLog.tag());
		return result;
	}
	
	/**
	 * 走纸到y后在绝对位置x处发送打印消息
	 * 
	 * @param text
	 *            要打印的内容
	 * @return 是否发送打印成功
	 */
	public boolean printTextAt(String text, int x, int y) {
		PrintLog.log(String.format("printText text,x,y:%s,%d,%d", text, x, y), PrintLog.tag());
		boolean result = false;
		// Feeds down y dots, moves to column x, then prints; && skips the later steps once one
		// fails, so the text is not sent after a failed move.
		if (printFeed(y) 
				&& setAbsolutePosition(x) 
				&& printText(text)) {
			result = true;
		}
		PrintLog.log(StringHelper.concatBoolean("printText 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 设置打印模式为简体中文模式
	 * 
	 * @param isWidthDouble
	 *            字符宽度是否×2
	 * @param isHeightDouble
	 *            字符高度是否×2
	 * @param isUnderLine
	 *            是否带划线
	 * @return 是否发送打印成功
	 */
	public boolean setKanjiPrintMode(boolean isWidthDouble,
			boolean isHeightDouble, boolean isUnderLine) {
		PrintLog.log(String.format(
				"setKanjiPrintMode isDoubleWidth,isDoubleHeight,isUnderLine:%b,%b,%b",
				isWidthDouble, isHeightDouble, isUnderLine), PrintLog.tag());
		byte n = 0x00;
		if (isWidthDouble) {
			n = (byte) (n | 0x04);
		}
		if (isHeightDouble) {
			n = (byte) (n | 0x08);
		}
		boolean result = sendLength(new byte[] {}, 3);
		PrintLog.log(StringHelper.concatBoolean("setKanjiPrintMode 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 设置特大号汉字
	 * 
	 * @param isOpen
	 *            true 开启 false关闭
	 * @return 是否发送打印成功
	 */
	public boolean setKanjiQuadrupleSize(boolean isOpen) {
		PrintLog.log(String.format("setKanjiQuadrupleSize isOpen:%b", isOpen), PrintLog.tag());
		boolean result = sendLength(new byte[] {}, 3);
		PrintLog.log(StringHelper.concatBoolean("setKanjiQuadrupleSize 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 取消简体中文模式
	 * 
	 * @return 是否发送打印成功
	 */
	public boolean cancelKanjiMode() {
		PrintLog.log("cancelKnajiMode ", PrintLog.tag());
		boolean result = sendLength(new byte[] {}, 2);
		PrintLog.log(StringHelper.concatBoolean("cancelKnajiMode 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 设置汉字的左右间距
	 * 
	 * @param left 水平左间距
	 * @param right 水平右间距
	 * @return 是否发送打印成功
	 */
	public boolean setKanjiSpacing(int left, int right) {
		PrintLog.log(String.format("setKanjiSpacing left right:%d,%d", left, right), PrintLog.tag());
		boolean result = false;
		// Both spacings must pass; if either is outside 0–255, no command is issued and false is
		// returned.
		if (inRange(left, 0, 255)) {
			if (inRange(right, 0, 255)) {
				byte[] c = { 28, 83, (byte) left, (byte) right };
				result = sendLength(c, c.length);
			}
		}
		PrintLog.log(StringHelper.concatBoolean("setKanjiSpacing 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 汉字指定下划线
	 * 
	 * @param mode
	 *            0x30-0x32
	 * @return 是否发送打印成功
	 */
	public boolean setKanjiUnderLine(byte mode) {
		PrintLog.log(StringHelper.concatStringInt("setKanjiUnderLine byte:", mode), PrintLog.tag());
		boolean result = false;
		if (inRange(mode, 0x30, 0x32)) {
			byte[] c = new byte[] { 28, 45, mode };
			result = sendLength(c, c.length);
		}
		PrintLog.log(StringHelper.concatBoolean("setKanjiUnderLine 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 设置LineSpacing
	 * 
	 * @param n
	 *            0-255
	 * @return 是否发送打印成功
	 */
	public boolean setLineSpacing(int n) {
		PrintLog.log(StringHelper.concatStringInt("setLineSpacing n:", n), PrintLog.tag());
		boolean result = false;
		// Values that are negative or above 255 are rejected instead of being truncated by the
		// byte cast.
		if (inRange(n, 0, 255)) {
			byte[] c = new byte[] { 27, 51, (byte) n };
			result = sendLength(c, c.length);
		}
		PrintLog.log(StringHelper.concatBoolean("setLineSpacing 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 恢复默认行间距
	 * 
	 * @return 是否发送打印成功
	 */
	public boolean setToDefaultLineSpacing() {
		PrintLog.log("setToDefaultLineSpacing ", PrintLog.tag());
		boolean result = sendLength(new byte[] {}, 2);
		PrintLog.log(StringHelper.concatBoolean("setToDefaultLineSpacing 退出 发送结果:",
				result), PrintLog.tag());
		return result;
	}
	
	/**
	 * 走纸n行
	 * 
	 * @param n 逻辑行
	 * @return 是否发送打印成功
	 */
	public boolean printFeedLines(int n) {
		PrintLog.log(String.format("printFeedLines n:%d", n), PrintLog.tag());
		boolean result = false;
		// n counts logical lines, unlike printFeed, which counts dots.
		if (inRange(n, 0, 255)) {
			byte[] c = { 27, 0x64, (byte) n };
			result = sendLength(c, c.length);
		}
		PrintLog.log(StringHelper.concatBoolean("printFeedLines 退出 发送结果:", result), PrintLog.tag());
		return result;
	}
	
	/**
	 * 走纸n个点，每次最多255
	 * 
	 * @param n
	 *            绝对长度
	 * @return 是否发送打印成功
	 */
	public boolean printFeed(int n) {
		PrintLog.log(String.format("printFeed n:%d", n), PrintLog.tag());
		boolean result = false;
		// The upper bound is Integer.MAX_VALUE, so in effect only negative n is refused.
		if (inRange(n, 0, Integer.MAX_VALUE)) {
			// Each feed command carries one byte, so the distance is split into full 255-dot steps
			// plus a remainder. n = 600 gives two sends of 0xff and then one of 90; n = 510 gives
			// two full sends and a final send of 0.
			int feedLines = n / 255;
			int feedDots = n % 255;
			byte[] c = new byte[] { 0x1b, 0x4a, (byte) 0xff };
			// A failure inside the loop returns at once, skipping both the remainder feed and the
			// exit log.
			for(int i = 0; i<feedLines; i++){
				if (!sendLength(c, 3)) {
					return false;
				}
			}
			// The same array is reused; only its parameter byte is replaced with the remainder.
			c[2] = (byte)feedDots;
			result = sendLength(c, 3);
		}
		PrintLog.log(StringHelper.concatBoolean("printFeed 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 打印一行*
	 * 
	 * @return 是否发送打印成功
	 */
	public boolean printLineFeed() {
		// 打印一行
		PrintLog.log("printLineFeed ", PrintLog.tag());
		// A single 0x0a byte, the ASCII line feed.
		boolean result = sendLength(new byte[] { 0x0a }, 1);
		PrintLog.log(StringHelper.concatBoolean("printLineFeed 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 走到下一标签*
	 * 
	 * @return 是否发送打印成功
	 */
	public boolean printNextLabel() {
		PrintLog.log("printNextLabel ", PrintLog.tag());
		boolean result = sendLength(new byte[] {}, 2);
		PrintLog.log(StringHelper.concatBoolean("printNextLabel 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 打印回车*
	 * 
	 * @return true/false
	 */
	public boolean printCarriageReturn() {
		PrintLog.log("printCarriageReturn ", PrintLog.tag());
		boolean result = sendLength(new byte[] {}, 1);
		PrintLog.log(StringHelper.concatBoolean("printCarriageReturn 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 初始化打印机*
	 * 
	 * @return true/false
	 */
	public boolean initializePrinter() {
		PrintLog.log("initializePrinter ", PrintLog.tag());
		boolean result = sendLength(new byte[] {}, 2);
		PrintLog.log(StringHelper.concatBoolean("initializePrinter 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 设置选定字符的间距*
	 * 
	 * @param n
	 *            0-255
	 * @return true/false
	 */
	public boolean setSpacing(int n) {
		PrintLog.log(StringHelper.concatStringInt("setSpacing n:", n), PrintLog.tag());
		boolean result = false;
		if (inRange(n, 0, 255)) {
			byte[] c = new byte[] { 27, 32, (byte) n };
			result = sendLength(c, c.length);
		}
		PrintLog.log(StringHelper.concatBoolean("setSpacing 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 设置打印区域的宽度*
	 * 
	 * @param width
	 *            0-65536
	 * @return true/false
	 */
	public boolean setPrintAreaWidth(int width) {
		PrintLog.log(StringHelper.concatStringInt("setPrintAreaWidth width:", width), PrintLog.tag());
		boolean result = false;
		if (inRange(width, 0, 65536)) {
			// Width is sent low byte first: 384 becomes 0x80, 0x01.
			byte[] c = new byte[] { 29, 87, (byte) width, (byte) (width >> 8) };
			result = sendLength(c, c.length);
		}
		PrintLog.log(StringHelper.concatBoolean("setPrintAreaWidth 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 字符字体的选择*
	 * 
	 * @param type
	 *            0x30-0x31
	 * @return true/false
	 */
	public boolean setCharacterFont(byte type) {
		PrintLog.log(StringHelper.concatStringInt("setCharacterFont type:", type), PrintLog.tag());
		boolean result = false;
		if (inRange(type, 0x30, 0x31)) {
			byte[] c = new byte[] { 0x1b, 0x4d, type };
			result = sendLength(c, c.length);
		}
		PrintLog.log(StringHelper.concatBoolean("setCharacterFont 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 设置字符大小
	 * 
	 * @param width
	 *            宽度倍数 0-7
	 * @param height
	 *            高度倍数 0-7
	 * @return true/false
	 */
	public boolean setCharacterSize(int width, int height) {
		PrintLog.log(String.format("setCharacterSize width , height:%d,%d", width, height), PrintLog.tag());
		boolean result = false;
		if (inRange(width, 0, 7) && inRange(height, 0, 7)
				&& sendLength(new byte[] {}, 3)) {
			result = true;
		}
		PrintLog.log(StringHelper.concatBoolean("setCharacterSize 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 字符的编码方式*
	 * 
	 * @param n
	 *            0-15
	 * @return true/false
	 */
	public boolean setInternationalCharacter(int n) {
		PrintLog.log(String.format("setInternationalCharacter n:%d", n), PrintLog.tag());
		boolean result = false;
		// n is limited to 0–15 before it is sent as the single parameter byte.
		if (inRange(n, 0, 0xf)) {
			byte[] c = new byte[] { 0x1b, 0x52, (byte) n };
			result = sendLength(c, c.length);
		}
		PrintLog.log(StringHelper.concatBoolean("setInternationalCharacter 退出 发送结果:",
				result), PrintLog.tag());
		return result;
	}

	/**
	 * 设置字符的水平对齐*
	 * 
	 * @param type
	 *            0x30 左对齐 0x31 中居中 0x32 右对齐
	 * @return true/false
	 */
	public boolean setJustification(byte type) {
		PrintLog.log(StringHelper.concatStringInt("setJustification type:", type), PrintLog.tag());
		boolean result = false;
		// 48–50 are 0x30–0x32, the left, centre and right values.
		if (inRange(type, 48, 50)) {
			byte[] c = new byte[] { 0x1b, 0x61, type };
			result = sendLength(c, c.length);
		}
		PrintLog.log(StringHelper.concatBoolean("setJustification 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 左边距设置*
	 * 
	 * @param width
	 *            左边距
	 * @return true/false
	 */
	public boolean setLeftMargin(int width) {
		PrintLog.log(StringHelper.concatStringInt("setLeftMargin width:", width), PrintLog.tag());
		boolean result = false;
		// The command is built before the range check but is sent only when width passes it; the
		// bytes are little-endian, so 300 becomes 0x2c, 0x01.
		byte[] c = new byte[] { 0x1D, 0x4c, (byte) width, (byte) (width >> 8) };
		if (inRange(width, 0, 65536)) {
			result = sendLength(c, c.length);
		}
		PrintLog.log(StringHelper.concatBoolean("setLeftMargin 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 设置横向、纵向移动单位*
	 * 
	 * @param x
	 *            横向移动单位
	 * @param y
	 *            纵向移动单位
	 * @return true/false
	 */
	public boolean setMotionUnit(int x, int y) {
		PrintLog.log(String.format("setMotionUnit x,y:%d", x, y), PrintLog.tag());
		boolean result = false;
		if (inRange(x, 0, 255)) {
			if (inRange(y, 0, 255)) {

				byte[] c = new byte[] { 0x1d, 0x50, (byte) x, (byte) y };
				result = sendLength(c, c.length);
			}
		}
		PrintLog.log(StringHelper.concatBoolean("setMotionUnit 退出 发送结果:", result), PrintLog.tag());
		return result;
	}
	
	/**
	 * 设置下划线的模式*
	 * 
	 * @param type
	 *            type
	 * @return true/false
	 */
	public boolean setUnderlineMode(byte type) {
		PrintLog.log(String.format("setUnderlineMode type:%d", type), PrintLog.tag());
		boolean result = false;
		if (inRange(type, 0x30, 0x32)) {
			byte[] c = new byte[] { 27, 45, type };
			result = sendLength(c, c.length);
		}
		PrintLog.log(StringHelper.concatBoolean("setUnderlineMode 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 设置一般字符的加粗
	 * 
	 * @param isOpen
	 *            是否开启
	 * @return true/false
	 */
	public boolean setEmphasizedMode(boolean isOpen) {
		PrintLog.log(StringHelper.concatBoolean("setEmphasizedMode isOpen:", isOpen), PrintLog.tag());
		boolean result = sendLength(new byte[] {}, 3);
		PrintLog.log(StringHelper.concatBoolean("setEmphasizedMode 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 设置相对打印位置
	 * 
	 * @param n
	 *            -32768-32767
	 * @return true/false
	 */
	public boolean setRelativePosition(int n) {
		PrintLog.log(String.format("setRelativePosition n:%d", n), PrintLog.tag());
		boolean result = false;
		if (inRange(n, -32768, 32767)) {
			byte[] c = new byte[] {};
			result = sendLength(c, 4);
		}
		PrintLog.log(StringHelper.concatBoolean("setRelativePosition 退出 发送结果:", result), PrintLog.tag());
		return result;
	}
	
	/**
	 * 设置绝对打印位置
	 * 
	 * @param n 绝对位置 0-65535
	 * @return true/false
	 */
	public boolean setAbsolutePosition(int n) {
		PrintLog.log(String.format("setAbsolutePosition n:%d", n), PrintLog.tag());
		boolean result = false;
		// Masked little-endian split: 300 gives 0x2c, 0x01. printTextAt and each bitmap band call
		// this method to set their start column.
		if (inRange(n, 0, 65535)) {
			byte[] c = new byte[] { 0x1b, 0x24, (byte) (n & 0xff), (byte) (n >> 8 & 0xff) };
			result = sendLength(c, 4);
		}
		PrintLog.log(StringHelper.concatBoolean("setAbsolutePosition 退出 发送结果:", result), PrintLog.tag());
		return result;
	}
	

	/**
	 * 平滑模式
	 * 
	 * @param isOpen
	 *            是否开启
	 * @return true/false
	 */
	public boolean setSmoothingMode(boolean isOpen) {
		PrintLog.log(String.format("setSmoothingMode isOpen:%b", isOpen), PrintLog.tag());
		boolean result = sendLength(new byte[] {}, 3);
		PrintLog.log(StringHelper.concatBoolean("setSmoothingMode 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	/**
	 * 设置黑白颠倒*
	 * 
	 * @param isOpen
	 *            是否开启
	 * @return true/false
	 */
	public boolean setWhiteBlackReverse(boolean isOpen) {
		PrintLog.log(String.format("setWhiteBlackReverse isOpen:%b", isOpen), PrintLog.tag());
		boolean result = sendLength(new byte[] {}, 3);
		PrintLog.log(StringHelper.concatBoolean("setWhiteBlackReverse 退出 发送结果:", result), PrintLog.tag());
		return result;
	}
	
	/**
	 * 打印位图图片，每行最多210字节，每段最多250行
	 * 
	 * @param bitmap
	 *            位图
	 * @param x 绝对打印位置
	 * @param y 走纸距离
	 * @return true/false
	 */
	public boolean printBitmap(Bitmap bitmap, int x, int y) {
		PrintLog.log(String.format("printBitmap bitmap,x,y:%s,%d,%d", (bitmap == null ? "" : ""), x, y),
				PrintLog.tag());
		// 210 bytes per row allows at most 1680 dots of width; rows are sent in bands of at most
		// 250.
		boolean result = printBitmapInternal(bitmap, x, y, 210, 250);
		PrintLog.log(StringHelper.concatBoolean("printBitmap 退出 发送结果:", result), PrintLog.tag());
		return result;
	}
	
	/**
	 * 打印位图图片，每行最多72字节，每段最多96行
	 * 
	 * @param bitmap
	 *            位图
	 * @param x 绝对打印位置
	 * @param y 走纸距离
	 * @return true/false
	 */
	public boolean printBitmapDP330L(Bitmap bitmap, int x, int y) {
		PrintLog.log(String.format("printBitmap_DP330L bitmap,x,y:%s,%d,%d", (bitmap == null ? "" : ""), x, y),
				PrintLog.tag());
		// 72 bytes per row allows at most 576 dots of width; rows are sent in bands of at most 96.
		boolean result = printBitmapInternal(bitmap, x, y, 72, 96);
		PrintLog.log(StringHelper.concatBoolean("printBitmap_DP330L 退出 发送结果:", result), PrintLog.tag());
		return result;
	}

	// 把从offset开始的8个像素打包成一个字节，高位在前
	private byte packColumnByte(int[] pixels, int offset, int y) {
		// The width comes from the row buffer, which printBitmapInternal sizes to the bitmap's
		// width, so bits for positions past the last pixel stay 0.
		int width = pixels.length;
		// mask only counts the eight iterations, from 0x80 down to 0x01. The bit that gets set is
		// computed from x - offset, so the pixel at offset lands in bit 7 and the one at offset +
		// 7 in bit 0.
		int mask = 1 << (7);
		byte b = 0;
		for (int x = offset; mask > 0; x++, mask >>= 1) {
			int pixel = 0;
			if (x < width) {
				pixel = pixelToBit(pixels[x]);
				// The shift is done in int and then narrowed; for bit 7 that gives 0x80, which is
				// -128 as a byte, and OR-ing it still sets the high bit.
				b |= (byte) (pixel << (7 - (x - offset)));
			}
		}
		return b;
	}

	// 灰度低于density的像素记为1（打印）
	private byte pixelToBit(int pixel) {
		// Pixels are ARGB ints as returned by Bitmap.getPixels and getPixel. Blue, green and red
		// are weighted 0.11, 0.59 and 0.3, alpha is ignored, and the sum is truncated to int and
		// compared with the inherited density. A black pixel weighs 0, so it prints whenever
		// density is above 0.
		return (byte) (((int) ((pixel & 0xff) * 0.11 + (((pixel & 0xff00) >> 8) * 0.59 + ((pixel & 0xff0000) >> 16) * 0.3)) < density) ? 1
				: 0);
	}

	private boolean printBitmapInternal(Bitmap bitmap, int x, int y, int maxWidth, int maxHeight) {
		PrintLog.log(String.format("printBitmap bitmap,x,y,MaxWidth,MaxHeight:%s,%d,%d,%d,%d",
				(bitmap == null ? "" : ""), x, y, maxWidth, maxHeight), PrintLog.tag());

		// 走纸至指定行
		if(!printFeed(y)) {
			return false;
		}

		int rawWidth = bitmap.getWidth();  // 位图原本的宽度
		int srcHeight = bitmap.getHeight(); // 位图原本的高度

		int BITMAP_WIDTH = maxWidth; // 每行最大字节数
		int fullBytes = rawWidth / 8; // 完整字节数
		int effectiveWidth;  // 按完整字节处理的像素宽度
		int rightOffset;  // 余下的像素
		int bytesPerLine;   // 最终打印字节长度
		// Bitmaps narrower than the limit keep every pixel. Width 100 with maxWidth 210 gives
		// fullBytes 12, rightOffset 4, bytesPerLine 13 and effectiveWidth 96; pixels 96–99 fill
		// the top four bits of the 13th byte.
		if (fullBytes < BITMAP_WIDTH) {
			rightOffset = rawWidth % 8;
			bytesPerLine = rightOffset != 0 ? fullBytes + 1 : fullBytes;
			effectiveWidth = fullBytes * 8;
		} else {
			// Wider bitmaps are clipped to the limit. Width 2000 with maxWidth 210 gives 210 bytes
			// per row and effectiveWidth 1680, so pixels from 1680 on are never read, and
			// rightOffset 0 skips the partial-byte step.
			bytesPerLine = BITMAP_WIDTH;  
			effectiveWidth = BITMAP_WIDTH * 8;
			rightOffset = 0;
		}
		int LINE_SN_MAX = maxHeight; // 每段最大行数
		// The height is split into full bands of maxHeight rows plus a remainder band. Height 600
		// with maxHeight 250 gives times 2 and modHeight 100, so rows 0–249, then 250–499, then
		// 500–599 are sent.
		int times = srcHeight / LINE_SN_MAX; // 商
		int modHeight = srcHeight % LINE_SN_MAX; // 余
		// The band header has eight bytes: bytes 4–5 hold bytesPerLine and bytes 6–7 hold the
		// band's row count, both low byte first. The row count is filled in for each band below.
		byte[] printCommand = new byte[] { 0x1d, 0x76, 0x30, 0x00, (byte) (bytesPerLine & 0xff), (byte) (bytesPerLine >> 8 & 0xff), 0, 0 };

		// One row buffer as wide as the bitmap, reused for every row; packColumnByte takes its
		// length as the row width.
		int pixels[] = new int[rawWidth];
		int yOffset1;
		int position;
		// 首先按最大高度分段打印
		if (times > 0) {
			printCommand[6] = (byte) (LINE_SN_MAX & 0xff);
			printCommand[7] = (byte) (LINE_SN_MAX >> 8 & 0xff);
			int imageLength = bytesPerLine * LINE_SN_MAX;
			// Allocated once and reused for every full band. Each row writes exactly bytesPerLine
			// bytes, so each band overwrites the whole buffer and no data from the previous band
			// is sent.
			byte[] image = new byte[imageLength];  // 打印的内容位图
			int yOffset2 = LINE_SN_MAX;
			yOffset1 = 0;
			for (int j = 0; j < times; j += 1) {
				position = 0;
				for (int row = yOffset1; row < yOffset2; ++row) {
					bitmap.getPixels(pixels, 0, rawWidth, 0, row, rawWidth, 1);
					image[position] = 0;
					for (int col = 0; col < effectiveWidth; col += 8) {
						image[position] = packColumnByte(pixels, col, row);
						position += 1;
					}
					// The leftover pixels past effectiveWidth are packed from bit 7 downward using
					// getPixel. The byte is zeroed first because the buffer is reused and the loop
					// ORs into it.
					if (rightOffset != 0) {
						image[position] = 0;
						int srcX = effectiveWidth;
						int bit = 7;
						for (int i = 0; i < rightOffset; ++i) {
							byte pixel = image[position];
							image[position] = (byte) (pixelToBit(bitmap.getPixel(srcX, row)) << bit
									| pixel);
							srcX++;
							bit--;
						}
						position += 1;
					}
				}
				// Each band sends the absolute position again before its header and data, so every
				// band starts at column x. Any failure returns false at once, skipping the
				// remaining bands and the exit log.
				if (!setAbsolutePosition(x)
						|| !sendLength(printCommand, 8)
						|| !sendLength(image, imageLength)) {
					return false;
				}
				// Moves the window forward by one band; yOffset1 ends at times * maxHeight, the
				// first row of the remainder band.
				yOffset1 += LINE_SN_MAX;
				yOffset2 = yOffset1 + LINE_SN_MAX;
			}
		} else {
			// Bitmaps shorter than one band go straight to the remainder step, starting at row 0.
			yOffset1 = 0;
		}
		// 然后打印余下的高度的
		if (modHeight > 0) {
			// The header is reused with the smaller row count; in the 600-row example this is 100,
			// sent as 0x64, 0x00.
			printCommand[6] = (byte) (modHeight & 0xff);
			printCommand[7] = (byte) (modHeight >> 8 & 0xff);
			// A new buffer sized for the remainder rows only.
			int imageLength = bytesPerLine * modHeight;
			byte[] image = new byte[imageLength];  // 打印的内容位图
			position = 0;
			for (int row = yOffset1; row < srcHeight; ++row) {
				bitmap.getPixels(pixels, 0, rawWidth, 0, row, rawWidth, 1);
				for (int col = 0; col < effectiveWidth; col += 8) {
					image[position] = packColumnByte(pixels, col, row);
					position += 1;
				}
				if (rightOffset != 0) {
					image[position] = 0;
					int srcX = effectiveWidth;
					int bit = 7;
					for (int i = 0; i < rightOffset; ++i) {
						byte pixel = image[position];
						image[position] = (byte) (pixelToBit(bitmap.getPixel(srcX, row)) << bit
								| pixel);
						srcX++;
						bit--;
					}
					position += 1;
				}
			}
			// The remainder band's result is returned directly, so this path skips the exit log
			// below.
			return setAbsolutePosition(x)
					&& sendLength(printCommand, 8)
					&& sendLength(image, imageLength);
		}
		PrintLog.log("printBitmap 退出 发送结果:true", PrintLog.tag());
		// Reached only when the height is an exact multiple of maxHeight, zero included, after
		// every full band has been sent successfully.
		return true;
	}

}
