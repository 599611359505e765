/*
 * Emits printer commands through the inherited send and sendLength, with one method per text
 * attribute, alignment, spacing or paper motion; many take a flag that picks between two commands.
 * printBitmap is the composite path: it feeds down by yP with feedDots, calls setInitialize, then
 * rasterizes the image in 24-row bands. In each band every column becomes three bytes of eight
 * vertical pixels, and the band is positioned with setRelativeSpacing, sent, and closed with
 * carriageReturn. Pixels become bits through a luminance threshold against the inherited density.
 */
package app.printer.command;

import android.graphics.Bitmap;
import app.connect.PrintLog;
import app.transport.Transport;
import app.util3.StringHelper;

public final class EscPosPrinter2 extends PrinterCommand {

	public EscPosPrinter2(Transport transport) {
		super(transport);
	}

	public boolean printText(String text) {
		PrintLog.log(String.format("printText text:%s", text), PrintLog.level());
		byte[] sourceBytes = toBytes(text);
		boolean result = sendLength(sourceBytes, sourceBytes.length);
		PrintLog.log("printText 退出 发送结果:true", PrintLog.level());
		return result;
	}

	public boolean setBoldMode(boolean high) {
		if(high){
			return send(new byte[] {});
		}else{
			return send(new byte[] {});
		}	
	}

	public boolean setDoubleHigh(boolean doubleHigh) {
		PrintLog.log(StringHelper.concatBoolean("setDoubleHigh doubleHigh:",doubleHigh), PrintLog.level());
		boolean result = false;
		
		if(doubleHigh){
			result = send(new byte[] {});
		}else{
			result = send(new byte[] {});
		}
		PrintLog.log(StringHelper.concatBoolean("setDoubleHigh 退出 发送结果:",result), PrintLog.level());
		return result;
	}
	
	public boolean setUnderLine(boolean isDnLine) {
		PrintLog.log(StringHelper.concatBoolean("setUnderLine doubleWidth:",isDnLine), PrintLog.level());
		boolean result = false;
		if(isDnLine){
			result = send(new byte[] {});
		}else{
			result = send(new byte[] {});
		}
		PrintLog.log(StringHelper.concatBoolean("setUnderLine 退出 发送结果:",result), PrintLog.level());
		return result;
	}

	public boolean setDoubleWidth(boolean high) {
		if(high){
			return send(new byte[] {});
		}else{
			return send(new byte[] {});
		}	
	}

	public boolean setFontBold(boolean fontBold) {
		PrintLog.log(StringHelper.concatBoolean("setFontBold fontBold:",fontBold), PrintLog.level());
		boolean result = false;
		if(fontBold){
			result = send(new byte[] {});
		}else{
			result = send(new byte[] {});
		}	
		PrintLog.log(StringHelper.concatBoolean("setFontBold 退出 发送结果:",result), PrintLog.level());
		return result;
	}

	public boolean setHighDensityPrint(){
		PrintLog.log("setHighDensityPrint", PrintLog.level());
		boolean result = send(new byte[] {});
		PrintLog.log(StringHelper.concatBoolean("setHighDensityPrint 退出 发送结果:",result), PrintLog.level());
		return result;
	}
	
	public boolean setHighSpeedPrint(){
		PrintLog.log("setHighSpeedPrint", PrintLog.level());
		boolean result = send(new byte[] {});
		PrintLog.log(StringHelper.concatBoolean("setHighSpeedPrint 退出 发送结果:",result), PrintLog.level());
		return result;
	}
	
	public boolean setCharacterFont() {
		return send(new byte[] {});
	}

	public boolean setPrintDefault() {
		return send(new byte[] {});
	}

	public boolean setTabPosition(int tabIndex) {
		return send(new byte[] {});
	}

	public boolean setCutPaper() {
		return send(new byte[] {});
	}
	
	public boolean setFontWidth(int fontWidth){
		// Splits fontWidth into tens and units digits as two bytes: 35 goes out as 3, 5, and 120
		// gives 12, 0 because the tens part is not capped at 9.
		return send(new byte[] {0x1B,0x46,(byte)(fontWidth/10),(byte)(fontWidth%10)});
	}

	public boolean setReverseOff() {
		return send(new byte[] {});
	}

	public boolean setUnderlineOff() {
		return send(new byte[] {});
	}

	public boolean setRelativeSpacing(double spacing) {
		PrintLog.log("setRHP distance:"+spacing, PrintLog.level());
		int dots = (int) (spacing*180);
		boolean result = send(new byte[] {});
		PrintLog.log(StringHelper.concatBoolean("",result), PrintLog.level());
		return result;
	}

	public boolean setInvert(boolean enabled) {
		if (enabled) {
			return send(new byte[] {});
		}
		else {
			return send(new byte[] {});
		}
	}

	public boolean setRotate90(boolean enabled) {
		if (enabled) {
			return send(new byte[] {});
		}
		else {
			return send(new byte[] {});
		}
	}

	public boolean setRotate180(boolean enabled) {
		if (enabled) {
			return send(new byte[] {});
		}
		else {
			return send(new byte[] {});
		}
	}

	public boolean setAlternateMode(boolean enabled) {
		if (enabled) {
			return send(new byte[] {});
		}
		else {
			return send(new byte[] {});
		}
	}

	public boolean setLeftAlign() {
		return send(new byte[] {});
	}

	public boolean setCenterAlign(boolean high) {
		if (high) {
			return send(new byte[] {});
		}
		else {
			return send(new byte[] {});
		}
	}

	public boolean setRightAlign(boolean high) {
		if (high) {
			return send(new byte[] {});
		}
		else {
			return send(new byte[] {});
		}
	}

	public boolean setUnderlineMode(boolean underline) {
		PrintLog.log(StringHelper.concatBoolean("setUnderLine underline:",underline), PrintLog.level());
		boolean result = false;
		if(underline){
			result = send(new byte[] {});
		}else{
			result = send(new byte[] {});
		}
		PrintLog.log(StringHelper.concatBoolean("setUnderLine 退出 发送结果:",result), PrintLog.level());
		return result;
	}

	public boolean backSpace() {
		PrintLog.log("backSpace", PrintLog.level());
		boolean result = send(new byte[] {});
		PrintLog.log(StringHelper.concatBoolean("backSpace 退出 发送结果:",result), PrintLog.level());
		return result;
	}

	public boolean carriageReturn() {
		PrintLog.log("carriageReturn", PrintLog.level());
		boolean result = send(new byte[] {});
		PrintLog.log(StringHelper.concatBoolean("carriageReturn 退出 发送结果:",result), PrintLog.level());
		return result;
	}

	public boolean sendNullBytes() {
		// Java zero-fills a new byte[24], so this writes 24 zero bytes.
		return send(new byte[24]);
	}
	
	public boolean formFeed() {
		PrintLog.log("formFeed", PrintLog.level());
		boolean result = send(new byte[] {});
		PrintLog.log(StringHelper.concatBoolean("formFeed 退出 发送结果:",result), PrintLog.level());
		return result;
	}

	public boolean setHorizontalTab() {
		return send(new byte[] {});
	}

	public boolean setInitialize() {
		return send(new byte[] {});
	}

	public boolean setCharacterMode() {
		return send(new byte[] {});
	}

	public boolean setPrintEnd() {
		return send(new byte[] {});
	}

	public boolean feedDots(double yp) {
		byte[] data = new byte[]{};
		// Sends one command per whole unit of yp, truncated so 2.9 gives two, then one closing
		// command; returns false at the first failed send.
		for(int i = 0;i < (int) yp;i++){
			if(!send(data)){
				return false;
			}
		}
		return send(new byte[] {});
		
	}

	public boolean setVerticalTab(int tabIndex) {
		// Uses the same digit split as setFontWidth after the prefix bytes 27 and 11, so tab 7
		// goes out as 0, 7.
		return send(new byte[] {27,11,(byte)(tabIndex/10),(byte)(tabIndex%10)});
	}

	@Override
	public boolean printBitmap(Bitmap bitmap, double xP, double yP) {
		PrintLog.log(String.format("printBitmap bitmap,xP,yP:bitmap,%f,%f", xP, yP), PrintLog.level());
		// The vertical offset is fed before anything else, and if that fails no image data is
		// sent.
		if(!feedDots(yP)){
			return false;
		}
		byte[] Data;
		byte[] xDotsBytes = new byte[] {};
		byte[] lineEndBytes = new byte[] {};
		int stepHeight = 8;
		int yDots = 3;
		// With 24-row bands, a 50-row image pads to 72 rows (three bands), and a 48-row image also
		// pads to 72.
		int height = bitmap.getHeight();
		// pad the height past the next multiple of the 24-dot band
		height = stepHeight * yDots + height - height % (stepHeight * yDots);

		int left = 0, right = bitmap.getWidth();
		int bartual_width = right - left;
		// Each column contributes yDots (3) bytes per band, so a 384-wide image fills 1152 bytes
		// of Data per band.
		int widthPix = bartual_width * yDots;

		Data = new byte[widthPix];
		// Initialization goes out once, after the feed and before the first band.
		setInitialize();
		int tmpIndex;
		int y, a, m;
		// The step of 24 rows equals stepHeight * yDots, matching the three bytes packed per
		// column.
		for (y = 0; y < height; y += stepHeight * 3) {
			tmpIndex = 0;
			for (m = 0; m < bartual_width; m++) {
				for (a = 0; a < yDots; a++) {
					// Bytes are column-major: for column m, byte a covers rows y+8a to y+8a+7, and
					// rows past the real height read as 0.
					Data[tmpIndex] = packBitmapByte(bitmap, m, y + a * stepHeight);
					tmpIndex++;
				}
			}
			// Spacing is re-sent for every band so each one starts at offset xP; the results of
			// these four sends are not checked, and only carriageReturn can end the loop early.
			setRelativeSpacing(xP);
			send(xDotsBytes);
			send(Data);
			send(lineEndBytes);
			if(!carriageReturn()){
				return false;
			}
		}
		PrintLog.log("printBitmap 退出 发送结果:true", PrintLog.level());
		return true;
	}

	/**
	 * packs 8 vertical pixels into a single byte, top pixel in the high bit
	 */
	private byte packBitmapByte(Bitmap bitmap, int x, int yOffset) {
		byte result = 0;
		int lineHeight = bitmap.getHeight();
		for (int b = 7; b >= 0; b--) {
			// Rows at or beyond the bitmap height contribute 0 and stop advancing yOffset, so
			// padded bands stay blank.
			result |= (byte) ((yOffset >= lineHeight ? 0 : pixelToBit(bitmap.getPixel(x, yOffset++))) << b);
		}
		return result;
	}

	private byte pixelToBit(int pixelValue) {
		// Uses the same threshold as CpclPrinter: a weighted gray below the inherited density
		// yields 1, so black 0x000000 gives gray 0 and prints whenever density is above 0.
		int grayL = (int) (((pixelValue & 0xff)) * 0.11 + (((pixelValue & 0xff00) >> 8) * 0.59 + ((pixelValue & 0xff0000) >> 16) * 0.3));
		return (byte) (grayL >= density ? 0 : 1);
	}


}
