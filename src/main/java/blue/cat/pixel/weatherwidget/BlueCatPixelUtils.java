/*
 * Static helpers for a weather and clock widget: they test whether text parses as an int, long or
 * double, read a whole character stream into one string, and map a condition string to one of the
 * condNNN images, either as a loaded Drawable or as a resource ID. They also pick single decimal
 * digits out of a number, map each digit to a clock image (a resource ID or a slice cut from one
 * digit strip), and zero-pad small numbers. The class keeps no state, so the methods may be called
 * in any order. Both condition lookups share one three-character extraction step and use isInteger
 * to choose between its two positions. For a non-negative number, getNumberDigit yields a value in
 * 0–9, which both clock digit methods accept.
 */
package blue.cat.pixel.weatherwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Only static methods and no fields, so no instance is needed and nothing carries over from one
 * call to the next.
 */
public class BlueCatPixelUtils {


	/**
	 * Returns true when s is non-empty text that Integer.parseInt accepts: an optional leading
	 * sign followed by decimal digits whose value fits in 32 bits. For example, "42", "-7" and
	 * "+007" pass, while " 42" (leading space), "4.0" and "2147483648" (one past the int maximum)
	 * fail.
	 */
	static public boolean isInteger(String s) {
		boolean bRet = true;
		// Null and the empty string are rejected up front, before any parse is tried.
		if (s == null || s.equals("")) {
			bRet = false;
		} else {
			try {
				// The parsed value is discarded; the call is made only for its exception, so any
				// text parseInt rejects turns the result to false.
				Integer.parseInt(s);
			} catch (NumberFormatException e) {
				bRet = false;
			}
		}
		return bRet;
	}
	
	
	/**
	 * Same test as isInteger but against Long.parseLong, so the accepted range widens to 64 bits:
	 * "2147483648" fails isInteger yet passes here, while "9223372036854775808" fails both.
	 */
	static public boolean isLong(String s) {
		boolean bRet = true;
		if (s == null || s.equals("")) {
			bRet = false;
		} else {
			try {
				// Only the NumberFormatException matters; the parsed long is thrown away.
				Long.parseLong(s);
			} catch (NumberFormatException e) {
				bRet = false;
			}
		}
		return bRet;
	}
	
	/**
	 * Returns true when Double.parseDouble accepts s, which is looser than the integer checks. It
	 * ignores surrounding whitespace and accepts forms such as "1e3", ".5", "2f", "NaN" and
	 * "Infinity", so " 3.5 " passes here although " 3" fails isInteger.
	 */
	static public boolean isDouble(String s) {
		boolean bRet = true;
		if (s == null || s.equals("")) {
			bRet = false;
		} else {
			try {
				// As in the other checks, the value is parsed only to see whether it throws.
				Double.parseDouble(s);
			} catch (NumberFormatException e) {
				bRet = false;
			}
		}
		return bRet;
	}
	
	/**
	 * Reads the stream to its end and returns its lines joined by single "\n" characters, with no
	 * trailing newline. Because BufferedReader.readLine strips "\n", "\r" and "\r\n" terminators
	 * alike, input "a\r\nb\n" comes back as "a\nb". An empty stream yields "", while an
	 * IOException during reading yields null, so callers must tell those two results apart.
	 */
	static public String stringFromInputStream(InputStream inputStream) {
		String sRet  = null;
		
	    // Without a charset argument, InputStreamReader decodes with the platform default charset.
	    // The method never closes the reader, so closing inputStream stays with the caller.
	    InputStreamReader inputReader = new InputStreamReader(inputStream);
	    BufferedReader bufReader  = new BufferedReader(inputReader);
	    StringBuilder builder = new StringBuilder();
	    String line = null;
	    
	    try {
	    	// The first line is handled apart from the loop so the separator goes only between
	    	// lines: for lines "x", "y", "z" the builder receives "x", then "\ny", then "\nz".
	    	line = bufReader.readLine();
	    	if (line != null) {
	    		builder.append(line);
	    		// readLine returns null only at end of stream, which ends the loop. A blank line
	    		// comes back as "" and still adds a separator, so blank lines in the middle
	    		// survive. A final terminator produces no extra empty line, so "a\n" and "a" read
	    		// the same.
	    		while ((line = bufReader.readLine()) != null) {
	    			builder.append("\n");
	    			builder.append(line);
	    		}
	    	}
	    } catch (IOException e) { 
	    	// Whatever was read before the failure is dropped; the method returns null rather than
	    	// partial text.
	    	return sRet;
	    }

	    // Reached on a clean end of stream. For an empty stream the first readLine returned null,
	    // so the builder is still empty and "" is returned.
	    sRet = builder.toString();    
	    return sRet;
	}
	
	
	/**
	 * Loads the drawable condNNN whose number comes from three characters of weatherbugCond.
	 * weatherbugCond must be non-null and at least seven characters long, because the first
	 * substring call runs without any check. Returns null when neither extraction yields an
	 * integer; otherwise it returns a drawable, with cond999 for any number outside 0–176.
	 */
	static public Drawable getWeatherbugDrawable(Context context, String weatherbugCond) {
		Drawable drawable = null;
		
		// First try: the characters at indices 4, 5 and 6. For "cond007.gif" this gives "007",
		// which parses to 7.
		String cond = weatherbugCond.substring(4, 7);
		
		// When those three characters are not an integer, the fallback takes the three characters
		// just before the first ".gif". For "icons/c012.gif" the first try gives "s/c"; ".gif" is
		// found at index 10, so substring(7, 10) gives "012". If ".gif" is absent, indexOf returns
		// -1 and substring(-4, -1) throws StringIndexOutOfBoundsException, and the same happens
		// when ".gif" starts before index 3.
		if (!isInteger(cond)) {
			cond = weatherbugCond.substring(weatherbugCond.indexOf(".gif") - 3, weatherbugCond.indexOf(".gif"));
		}
		
		// This second check covers the fallback text; if it is still not an integer, drawable
		// stays null and is returned that way. Because isInteger accepts a sign, three characters
		// such as "-05" parse to -5 and land on the default case.
		if (isInteger(cond)) {
			// The parse drops leading zeros, turning "007" into 7, which is why the case labels
			// are plain numbers while the drawable names keep three digits.
			int icond = Integer.parseInt(cond);
			
				// Each number 0–176 selects the drawable whose name carries the same value padded
				// to three digits, for example 12 → cond012. Every case goes through getDrawable
				// on the context's Resources; this class keeps nothing between calls.
				switch (icond) {
				case 0: drawable = context.getResources().getDrawable(R.drawable.cond000); break;
				case 1: drawable = context.getResources().getDrawable(R.drawable.cond001); break;
				case 2: drawable = context.getResources().getDrawable(R.drawable.cond002); break;
				case 3: drawable = context.getResources().getDrawable(R.drawable.cond003); break;
				case 4: drawable = context.getResources().getDrawable(R.drawable.cond004); break;
				case 5: drawable = context.getResources().getDrawable(R.drawable.cond005); break;
				case 6: drawable = context.getResources().getDrawable(R.drawable.cond006); break;
				case 7: drawable = context.getResources().getDrawable(R.drawable.cond007); break;
				case 8: drawable = context.getResources().getDrawable(R.drawable.cond008); break;
				case 9: drawable = context.getResources().getDrawable(R.drawable.cond009); break;
				case 10: drawable = context.getResources().getDrawable(R.drawable.cond010); break;
				case 11: drawable = context.getResources().getDrawable(R.drawable.cond011); break;
				case 12: drawable = context.getResources().getDrawable(R.drawable.cond012); break;
				case 13: drawable = context.getResources().getDrawable(R.drawable.cond013); break;
				case 14: drawable = context.getResources().getDrawable(R.drawable.cond014); break;
				case 15: drawable = context.getResources().getDrawable(R.drawable.cond015); break;
				case 16: drawable = context.getResources().getDrawable(R.drawable.cond016); break;
				case 17: drawable = context.getResources().getDrawable(R.drawable.cond017); break;
				case 18: drawable = context.getResources().getDrawable(R.drawable.cond018); break;
				case 19: drawable = context.getResources().getDrawable(R.drawable.cond019); break;
				case 20: drawable = context.getResources().getDrawable(R.drawable.cond020); break;
				case 21: drawable = context.getResources().getDrawable(R.drawable.cond021); break;
				case 22: drawable = context.getResources().getDrawable(R.drawable.cond022); break;
				case 23: drawable = context.getResources().getDrawable(R.drawable.cond023); break;
				case 24: drawable = context.getResources().getDrawable(R.drawable.cond024); break;
				case 25: drawable = context.getResources().getDrawable(R.drawable.cond025); break;
				case 26: drawable = context.getResources().getDrawable(R.drawable.cond026); break;
				case 27: drawable = context.getResources().getDrawable(R.drawable.cond027); break;
				case 28: drawable = context.getResources().getDrawable(R.drawable.cond028); break;
				case 29: drawable = context.getResources().getDrawable(R.drawable.cond029); break;
				case 30: drawable = context.getResources().getDrawable(R.drawable.cond030); break;
				case 31: drawable = context.getResources().getDrawable(R.drawable.cond031); break;
				case 32: drawable = context.getResources().getDrawable(R.drawable.cond032); break;
				case 33: drawable = context.getResources().getDrawable(R.drawable.cond033); break;
				case 34: drawable = context.getResources().getDrawable(R.drawable.cond034); break;
				case 35: drawable = context.getResources().getDrawable(R.drawable.cond035); break;
				case 36: drawable = context.getResources().getDrawable(R.drawable.cond036); break;
				case 37: drawable = context.getResources().getDrawable(R.drawable.cond037); break;
				case 38: drawable = context.getResources().getDrawable(R.drawable.cond038); break;
				case 39: drawable = context.getResources().getDrawable(R.drawable.cond039); break;
				case 40: drawable = context.getResources().getDrawable(R.drawable.cond040); break;
				case 41: drawable = context.getResources().getDrawable(R.drawable.cond041); break;
				case 42: drawable = context.getResources().getDrawable(R.drawable.cond042); break;
				case 43: drawable = context.getResources().getDrawable(R.drawable.cond043); break;
				case 44: drawable = context.getResources().getDrawable(R.drawable.cond044); break;
				case 45: drawable = context.getResources().getDrawable(R.drawable.cond045); break;
				case 46: drawable = context.getResources().getDrawable(R.drawable.cond046); break;
				case 47: drawable = context.getResources().getDrawable(R.drawable.cond047); break;
				case 48: drawable = context.getResources().getDrawable(R.drawable.cond048); break;
				case 49: drawable = context.getResources().getDrawable(R.drawable.cond049); break;
				case 50: drawable = context.getResources().getDrawable(R.drawable.cond050); break;
				case 51: drawable = context.getResources().getDrawable(R.drawable.cond051); break;
				case 52: drawable = context.getResources().getDrawable(R.drawable.cond052); break;
				case 53: drawable = context.getResources().getDrawable(R.drawable.cond053); break;
				case 54: drawable = context.getResources().getDrawable(R.drawable.cond054); break;
				case 55: drawable = context.getResources().getDrawable(R.drawable.cond055); break;
				case 56: drawable = context.getResources().getDrawable(R.drawable.cond056); break;
				case 57: drawable = context.getResources().getDrawable(R.drawable.cond057); break;
				case 58: drawable = context.getResources().getDrawable(R.drawable.cond058); break;
				case 59: drawable = context.getResources().getDrawable(R.drawable.cond059); break;
				case 60: drawable = context.getResources().getDrawable(R.drawable.cond060); break;
				case 61: drawable = context.getResources().getDrawable(R.drawable.cond061); break;
				case 62: drawable = context.getResources().getDrawable(R.drawable.cond062); break;
				case 63: drawable = context.getResources().getDrawable(R.drawable.cond063); break;
				case 64: drawable = context.getResources().getDrawable(R.drawable.cond064); break;
				case 65: drawable = context.getResources().getDrawable(R.drawable.cond065); break;
				case 66: drawable = context.getResources().getDrawable(R.drawable.cond066); break;
				case 67: drawable = context.getResources().getDrawable(R.drawable.cond067); break;
				case 68: drawable = context.getResources().getDrawable(R.drawable.cond068); break;
				case 69: drawable = context.getResources().getDrawable(R.drawable.cond069); break;
				case 70: drawable = context.getResources().getDrawable(R.drawable.cond070); break;
				case 71: drawable = context.getResources().getDrawable(R.drawable.cond071); break;
				case 72: drawable = context.getResources().getDrawable(R.drawable.cond072); break;
				case 73: drawable = context.getResources().getDrawable(R.drawable.cond073); break;
				case 74: drawable = context.getResources().getDrawable(R.drawable.cond074); break;
				case 75: drawable = context.getResources().getDrawable(R.drawable.cond075); break;
				case 76: drawable = context.getResources().getDrawable(R.drawable.cond076); break;
				case 77: drawable = context.getResources().getDrawable(R.drawable.cond077); break;
				case 78: drawable = context.getResources().getDrawable(R.drawable.cond078); break;
				case 79: drawable = context.getResources().getDrawable(R.drawable.cond079); break;
				case 80: drawable = context.getResources().getDrawable(R.drawable.cond080); break;
				case 81: drawable = context.getResources().getDrawable(R.drawable.cond081); break;
				case 82: drawable = context.getResources().getDrawable(R.drawable.cond082); break;
				case 83: drawable = context.getResources().getDrawable(R.drawable.cond083); break;
				case 84: drawable = context.getResources().getDrawable(R.drawable.cond084); break;
				case 85: drawable = context.getResources().getDrawable(R.drawable.cond085); break;
				case 86: drawable = context.getResources().getDrawable(R.drawable.cond086); break;
				case 87: drawable = context.getResources().getDrawable(R.drawable.cond087); break;
				case 88: drawable = context.getResources().getDrawable(R.drawable.cond088); break;
				case 89: drawable = context.getResources().getDrawable(R.drawable.cond089); break;
				case 90: drawable = context.getResources().getDrawable(R.drawable.cond090); break;
				case 91: drawable = context.getResources().getDrawable(R.drawable.cond091); break;
				case 92: drawable = context.getResources().getDrawable(R.drawable.cond092); break;
				case 93: drawable = context.getResources().getDrawable(R.drawable.cond093); break;
				case 94: drawable = context.getResources().getDrawable(R.drawable.cond094); break;
				case 95: drawable = context.getResources().getDrawable(R.drawable.cond095); break;
				case 96: drawable = context.getResources().getDrawable(R.drawable.cond096); break;
				case 97: drawable = context.getResources().getDrawable(R.drawable.cond097); break;
				case 98: drawable = context.getResources().getDrawable(R.drawable.cond098); break;
				case 99: drawable = context.getResources().getDrawable(R.drawable.cond099); break;
				case 100: drawable = context.getResources().getDrawable(R.drawable.cond100); break;
				case 101: drawable = context.getResources().getDrawable(R.drawable.cond101); break;
				case 102: drawable = context.getResources().getDrawable(R.drawable.cond102); break;
				case 103: drawable = context.getResources().getDrawable(R.drawable.cond103); break;
				case 104: drawable = context.getResources().getDrawable(R.drawable.cond104); break;
				case 105: drawable = context.getResources().getDrawable(R.drawable.cond105); break;
				case 106: drawable = context.getResources().getDrawable(R.drawable.cond106); break;
				case 107: drawable = context.getResources().getDrawable(R.drawable.cond107); break;
				case 108: drawable = context.getResources().getDrawable(R.drawable.cond108); break;
				case 109: drawable = context.getResources().getDrawable(R.drawable.cond109); break;
				case 110: drawable = context.getResources().getDrawable(R.drawable.cond110); break;
				case 111: drawable = context.getResources().getDrawable(R.drawable.cond111); break;
				case 112: drawable = context.getResources().getDrawable(R.drawable.cond112); break;
				case 113: drawable = context.getResources().getDrawable(R.drawable.cond113); break;
				case 114: drawable = context.getResources().getDrawable(R.drawable.cond114); break;
				case 115: drawable = context.getResources().getDrawable(R.drawable.cond115); break;
				case 116: drawable = context.getResources().getDrawable(R.drawable.cond116); break;
				case 117: drawable = context.getResources().getDrawable(R.drawable.cond117); break;
				case 118: drawable = context.getResources().getDrawable(R.drawable.cond118); break;
				case 119: drawable = context.getResources().getDrawable(R.drawable.cond119); break;
				case 120: drawable = context.getResources().getDrawable(R.drawable.cond120); break;
				case 121: drawable = context.getResources().getDrawable(R.drawable.cond121); break;
				case 122: drawable = context.getResources().getDrawable(R.drawable.cond122); break;
				case 123: drawable = context.getResources().getDrawable(R.drawable.cond123); break;
				case 124: drawable = context.getResources().getDrawable(R.drawable.cond124); break;
				case 125: drawable = context.getResources().getDrawable(R.drawable.cond125); break;
				case 126: drawable = context.getResources().getDrawable(R.drawable.cond126); break;
				case 127: drawable = context.getResources().getDrawable(R.drawable.cond127); break;
				case 128: drawable = context.getResources().getDrawable(R.drawable.cond128); break;
				case 129: drawable = context.getResources().getDrawable(R.drawable.cond129); break;
				case 130: drawable = context.getResources().getDrawable(R.drawable.cond130); break;
				case 131: drawable = context.getResources().getDrawable(R.drawable.cond131); break;
				case 132: drawable = context.getResources().getDrawable(R.drawable.cond132); break;
				case 133: drawable = context.getResources().getDrawable(R.drawable.cond133); break;
				case 134: drawable = context.getResources().getDrawable(R.drawable.cond134); break;
				case 135: drawable = context.getResources().getDrawable(R.drawable.cond135); break;
				case 136: drawable = context.getResources().getDrawable(R.drawable.cond136); break;
				case 137: drawable = context.getResources().getDrawable(R.drawable.cond137); break;
				case 138: drawable = context.getResources().getDrawable(R.drawable.cond138); break;
				case 139: drawable = context.getResources().getDrawable(R.drawable.cond139); break;
				case 140: drawable = context.getResources().getDrawable(R.drawable.cond140); break;
				case 141: drawable = context.getResources().getDrawable(R.drawable.cond141); break;
				case 142: drawable = context.getResources().getDrawable(R.drawable.cond142); break;
				case 143: drawable = context.getResources().getDrawable(R.drawable.cond143); break;
				case 144: drawable = context.getResources().getDrawable(R.drawable.cond144); break;
				case 145: drawable = context.getResources().getDrawable(R.drawable.cond145); break;
				case 146: drawable = context.getResources().getDrawable(R.drawable.cond146); break;
				case 147: drawable = context.getResources().getDrawable(R.drawable.cond147); break;
				case 148: drawable = context.getResources().getDrawable(R.drawable.cond148); break;
				case 149: drawable = context.getResources().getDrawable(R.drawable.cond149); break;
				case 150: drawable = context.getResources().getDrawable(R.drawable.cond150); break;
				case 151: drawable = context.getResources().getDrawable(R.drawable.cond151); break;
				case 152: drawable = context.getResources().getDrawable(R.drawable.cond152); break;
				case 153: drawable = context.getResources().getDrawable(R.drawable.cond153); break;
				case 154: drawable = context.getResources().getDrawable(R.drawable.cond154); break;
				case 155: drawable = context.getResources().getDrawable(R.drawable.cond155); break;
				case 156: drawable = context.getResources().getDrawable(R.drawable.cond156); break;
				case 157: drawable = context.getResources().getDrawable(R.drawable.cond157); break;
				case 158: drawable = context.getResources().getDrawable(R.drawable.cond158); break;
				case 159: drawable = context.getResources().getDrawable(R.drawable.cond159); break;
				case 160: drawable = context.getResources().getDrawable(R.drawable.cond160); break;
				case 161: drawable = context.getResources().getDrawable(R.drawable.cond161); break;
				case 162: drawable = context.getResources().getDrawable(R.drawable.cond162); break;
				case 163: drawable = context.getResources().getDrawable(R.drawable.cond163); break;
				case 164: drawable = context.getResources().getDrawable(R.drawable.cond164); break;
				case 165: drawable = context.getResources().getDrawable(R.drawable.cond165); break;
				case 166: drawable = context.getResources().getDrawable(R.drawable.cond166); break;
				case 167: drawable = context.getResources().getDrawable(R.drawable.cond167); break;
				case 168: drawable = context.getResources().getDrawable(R.drawable.cond168); break;
				case 169: drawable = context.getResources().getDrawable(R.drawable.cond169); break;
				case 170: drawable = context.getResources().getDrawable(R.drawable.cond170); break;
				case 171: drawable = context.getResources().getDrawable(R.drawable.cond171); break;
				case 172: drawable = context.getResources().getDrawable(R.drawable.cond172); break;
				case 173: drawable = context.getResources().getDrawable(R.drawable.cond173); break;
				case 174: drawable = context.getResources().getDrawable(R.drawable.cond174); break;
				case 175: drawable = context.getResources().getDrawable(R.drawable.cond175); break;
				case 176: drawable = context.getResources().getDrawable(R.drawable.cond176); break;
				// 999 maps to cond999 explicitly; the default below would give the same result for
				// it anyway.
				case 999: drawable = context.getResources().getDrawable(R.drawable.cond999); break;
				// Any other integer, such as 177, 500 or a negative value, falls back to cond999.
				default: drawable = context.getResources().getDrawable(R.drawable.cond999); break;
				}
			
		}
		 
		// A null result means no integer could be extracted, and callers that draw it must handle
		// that case.
		return drawable;
	}
	
	/**
	 * Uses the same extraction and numbering as getWeatherbugDrawable, but returns a resource ID
	 * instead of loading anything, so it needs no Context. Unlike the drawable version it never
	 * returns a missing value: null, empty or unparseable input and numbers outside 0–176 all give
	 * R.drawable.cond999.
	 */
	static public int getWeatherbugResource(String weatherbugCond) {
		// Starting from cond999 makes it the answer on every path that does not reach a matching
		// case.
		int res = R.drawable.cond999;
		
		// Null and "" skip the lookup entirely. A non-empty string shorter than seven characters
		// still reaches substring(4, 7) below and throws.
		if(weatherbugCond != null && !weatherbugCond.equals("")) {
			// Indices 4–6 are tried first, as in the drawable version: "cond045.gif" gives "045",
			// i.e. 45.
			String cond = weatherbugCond.substring(4, 7);
			
			if (!isInteger(cond)) {
				// Falls back to the three characters before the first ".gif". The same bounds rule
				// applies, so a string without ".gif" whose first try failed makes substring
				// throw.
				cond = weatherbugCond.substring(weatherbugCond.indexOf(".gif") - 3, weatherbugCond.indexOf(".gif"));
			}
			
			// If the fallback also fails to parse, res keeps its initial cond999.
			if (isInteger(cond)) {
				int icond = Integer.parseInt(cond);
				
					// Numbers 0–176 map to the ID of the condNNN drawable with the same padded
					// value, for example 3 → cond003 and 150 → cond150. There is no 999 label
					// here, since the default leaves res at cond999 already.
					switch (icond) {
					case 0: res = R.drawable.cond000; break;
					case 1: res = R.drawable.cond001; break;
					case 2: res = R.drawable.cond002; break;
					case 3: res = R.drawable.cond003; break;
					case 4: res = R.drawable.cond004; break;
					case 5: res = R.drawable.cond005; break;
					case 6: res = R.drawable.cond006; break;
					case 7: res = R.drawable.cond007; break;
					case 8: res = R.drawable.cond008; break;
					case 9: res = R.drawable.cond009; break;
					case 10: res = R.drawable.cond010; break;
					case 11: res = R.drawable.cond011; break;
					case 12: res = R.drawable.cond012; break;
					case 13: res = R.drawable.cond013; break;
					case 14: res = R.drawable.cond014; break;
					case 15: res = R.drawable.cond015; break;
					case 16: res = R.drawable.cond016; break;
					case 17: res = R.drawable.cond017; break;
					case 18: res = R.drawable.cond018; break;
					case 19: res = R.drawable.cond019; break;
					case 20: res = R.drawable.cond020; break;
					case 21: res = R.drawable.cond021; break;
					case 22: res = R.drawable.cond022; break;
					case 23: res = R.drawable.cond023; break;
					case 24: res = R.drawable.cond024; break;
					case 25: res = R.drawable.cond025; break;
					case 26: res = R.drawable.cond026; break;
					case 27: res = R.drawable.cond027; break;
					case 28: res = R.drawable.cond028; break;
					case 29: res = R.drawable.cond029; break;
					case 30: res = R.drawable.cond030; break;
					case 31: res = R.drawable.cond031; break;
					case 32: res = R.drawable.cond032; break;
					case 33: res = R.drawable.cond033; break;
					case 34: res = R.drawable.cond034; break;
					case 35: res = R.drawable.cond035; break;
					case 36: res = R.drawable.cond036; break;
					case 37: res = R.drawable.cond037; break;
					case 38: res = R.drawable.cond038; break;
					case 39: res = R.drawable.cond039; break;
					case 40: res = R.drawable.cond040; break;
					case 41: res = R.drawable.cond041; break;
					case 42: res = R.drawable.cond042; break;
					case 43: res = R.drawable.cond043; break;
					case 44: res = R.drawable.cond044; break;
					case 45: res = R.drawable.cond045; break;
					case 46: res = R.drawable.cond046; break;
					case 47: res = R.drawable.cond047; break;
					case 48: res = R.drawable.cond048; break;
					case 49: res = R.drawable.cond049; break;
					case 50: res = R.drawable.cond050; break;
					case 51: res = R.drawable.cond051; break;
					case 52: res = R.drawable.cond052; break;
					case 53: res = R.drawable.cond053; break;
					case 54: res = R.drawable.cond054; break;
					case 55: res = R.drawable.cond055; break;
					case 56: res = R.drawable.cond056; break;
					case 57: res = R.drawable.cond057; break;
					case 58: res = R.drawable.cond058; break;
					case 59: res = R.drawable.cond059; break;
					case 60: res = R.drawable.cond060; break;
					case 61: res = R.drawable.cond061; break;
					case 62: res = R.drawable.cond062; break;
					case 63: res = R.drawable.cond063; break;
					case 64: res = R.drawable.cond064; break;
					case 65: res = R.drawable.cond065; break;
					case 66: res = R.drawable.cond066; break;
					case 67: res = R.drawable.cond067; break;
					case 68: res = R.drawable.cond068; break;
					case 69: res = R.drawable.cond069; break;
					case 70: res = R.drawable.cond070; break;
					case 71: res = R.drawable.cond071; break;
					case 72: res = R.drawable.cond072; break;
					case 73: res = R.drawable.cond073; break;
					case 74: res = R.drawable.cond074; break;
					case 75: res = R.drawable.cond075; break;
					case 76: res = R.drawable.cond076; break;
					case 77: res = R.drawable.cond077; break;
					case 78: res = R.drawable.cond078; break;
					case 79: res = R.drawable.cond079; break;
					case 80: res = R.drawable.cond080; break;
					case 81: res = R.drawable.cond081; break;
					case 82: res = R.drawable.cond082; break;
					case 83: res = R.drawable.cond083; break;
					case 84: res = R.drawable.cond084; break;
					case 85: res = R.drawable.cond085; break;
					case 86: res = R.drawable.cond086; break;
					case 87: res = R.drawable.cond087; break;
					case 88: res = R.drawable.cond088; break;
					case 89: res = R.drawable.cond089; break;
					case 90: res = R.drawable.cond090; break;
					case 91: res = R.drawable.cond091; break;
					case 92: res = R.drawable.cond092; break;
					case 93: res = R.drawable.cond093; break;
					case 94: res = R.drawable.cond094; break;
					case 95: res = R.drawable.cond095; break;
					case 96: res = R.drawable.cond096; break;
					case 97: res = R.drawable.cond097; break;
					case 98: res = R.drawable.cond098; break;
					case 99: res = R.drawable.cond099; break;
					case 100: res = R.drawable.cond100; break;
					case 101: res = R.drawable.cond101; break;
					case 102: res = R.drawable.cond102; break;
					case 103: res = R.drawable.cond103; break;
					case 104: res = R.drawable.cond104; break;
					case 105: res = R.drawable.cond105; break;
					case 106: res = R.drawable.cond106; break;
					case 107: res = R.drawable.cond107; break;
					case 108: res = R.drawable.cond108; break;
					case 109: res = R.drawable.cond109; break;
					case 110: res = R.drawable.cond110; break;
					case 111: res = R.drawable.cond111; break;
					case 112: res = R.drawable.cond112; break;
					case 113: res = R.drawable.cond113; break;
					case 114: res = R.drawable.cond114; break;
					case 115: res = R.drawable.cond115; break;
					case 116: res = R.drawable.cond116; break;
					case 117: res = R.drawable.cond117; break;
					case 118: res = R.drawable.cond118; break;
					case 119: res = R.drawable.cond119; break;
					case 120: res = R.drawable.cond120; break;
					case 121: res = R.drawable.cond121; break;
					case 122: res = R.drawable.cond122; break;
					case 123: res = R.drawable.cond123; break;
					case 124: res = R.drawable.cond124; break;
					case 125: res = R.drawable.cond125; break;
					case 126: res = R.drawable.cond126; break;
					case 127: res = R.drawable.cond127; break;
					case 128: res = R.drawable.cond128; break;
					case 129: res = R.drawable.cond129; break;
					case 130: res = R.drawable.cond130; break;
					case 131: res = R.drawable.cond131; break;
					case 132: res = R.drawable.cond132; break;
					case 133: res = R.drawable.cond133; break;
					case 134: res = R.drawable.cond134; break;
					case 135: res = R.drawable.cond135; break;
					case 136: res = R.drawable.cond136; break;
					case 137: res = R.drawable.cond137; break;
					case 138: res = R.drawable.cond138; break;
					case 139: res = R.drawable.cond139; break;
					case 140: res = R.drawable.cond140; break;
					case 141: res = R.drawable.cond141; break;
					case 142: res = R.drawable.cond142; break;
					case 143: res = R.drawable.cond143; break;
					case 144: res = R.drawable.cond144; break;
					case 145: res = R.drawable.cond145; break;
					case 146: res = R.drawable.cond146; break;
					case 147: res = R.drawable.cond147; break;
					case 148: res = R.drawable.cond148; break;
					case 149: res = R.drawable.cond149; break;
					case 150: res = R.drawable.cond150; break;
					case 151: res = R.drawable.cond151; break;
					case 152: res = R.drawable.cond152; break;
					case 153: res = R.drawable.cond153; break;
					case 154: res = R.drawable.cond154; break;
					case 155: res = R.drawable.cond155; break;
					case 156: res = R.drawable.cond156; break;
					case 157: res = R.drawable.cond157; break;
					case 158: res = R.drawable.cond158; break;
					case 159: res = R.drawable.cond159; break;
					case 160: res = R.drawable.cond160; break;
					case 161: res = R.drawable.cond161; break;
					case 162: res = R.drawable.cond162; break;
					case 163: res = R.drawable.cond163; break;
					case 164: res = R.drawable.cond164; break;
					case 165: res = R.drawable.cond165; break;
					case 166: res = R.drawable.cond166; break;
					case 167: res = R.drawable.cond167; break;
					case 168: res = R.drawable.cond168; break;
					case 169: res = R.drawable.cond169; break;
					case 170: res = R.drawable.cond170; break;
					case 171: res = R.drawable.cond171; break;
					case 172: res = R.drawable.cond172; break;
					case 173: res = R.drawable.cond173; break;
					case 174: res = R.drawable.cond174; break;
					case 175: res = R.drawable.cond175; break;
					case 176: res = R.drawable.cond176; break;
					// The default does nothing because res already holds cond999 from its
					// declaration.
					default: break;
					}
				
			}
		}
		 
		// On every path that returns, res is one of the condNNN IDs.
		return res;
	}
	
	
	/**
	 * Returns the decimal digit of number at position digit, counted from the right with 1 as the
	 * ones place. It works on the text of the number: for 47, digit 1 reads "7" and digit 2 reads
	 * "4". A number below 10 asked for any position above 1 gives 0, so 7 with digit 2 yields 0,
	 * the leading zero of "07".
	 */
	public static int getNumberDigit(int digit, int number) {
		int retVal = 0;
		String numberString = String.valueOf(number);
		
		// The guard only covers numbers below 10. For larger numbers, digit must lie between 1 and
		// the length of the number's text. For example, 47 with digit 3 gives substring(-1, 0) and
		// throws StringIndexOutOfBoundsException. Digit 0 throws as well, since the start index
		// then equals the length.
		if (!(digit > 1 && number < 10)) {
			// The substring is exactly one character, from length − digit to length − digit + 1;
			// for 1234 and digit 3 that is substring(1, 2) = "2". A minus sign counts as text too:
			// -5 with digit 1 reads "5", but -15 with digit 3 reads "-" and parseInt throws
			// NumberFormatException.
			retVal = Integer.parseInt(numberString.substring(numberString.length() - digit, numberString.length() - digit + 1));
		} 


		
		// 0 doubles as the padding digit for single-digit numbers.
		return retVal;
	}
	
	/**
	 * Maps a digit 1–9 to its clock_numN drawable ID. 0 and any value outside 1–9 take the
	 * clock_num0 default, so 12 or -1 would both show the zero image.
	 */
	public static int getClockDigitResource(int digit) {
		// The initial value is the answer for 0, which has no case label of its own.
		int ret = R.drawable.clock_num0;
		
		switch(digit) {
			case 1: ret = R.drawable.clock_num1; break;
			case 2: ret = R.drawable.clock_num2; break;
			case 3: ret = R.drawable.clock_num3; break;
			case 4: ret = R.drawable.clock_num4; break;
			case 5: ret = R.drawable.clock_num5; break;
			case 6: ret = R.drawable.clock_num6; break;
			case 7: ret = R.drawable.clock_num7; break;
			case 8: ret = R.drawable.clock_num8; break;
			case 9: ret = R.drawable.clock_num9; break;
		}
		
		return ret;
	}
	
	/**
	 * Cuts one digit image out of the standardnumbers2 bitmap, treated here as a horizontal strip
	 * of ten equal-width cells ordered 1, 2, …, 9, 0. Digit n in 1–9 is cell n − 1, and 0 is the
	 * last cell. Only the top 60% of the strip's height is kept, and the full strip is decoded
	 * again on every call.
	 */
	public static Bitmap getClockDigitBitmap(Context context, int digit) {
		// decodeResource may scale the image to the device density, so the cell size below follows
		// the decoded width rather than the file's pixel width.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.standardnumbers2);
		Bitmap ret = null;
		// Integer division: a 505-pixel-wide strip gives 50-pixel cells, and its last 5 pixels are
		// never used.
		int twidth = bitmap.getWidth() / 10;
		// The cast truncates: a height of 83 gives (int) 49.8 = 49 rows, all taken from the top (y
		// = 0).
		int theight = (int)(bitmap.getHeight() * 0.60);
		
		// 0 sits after 9 in the strip, so it uses x = 10·twidth − twidth = 9·twidth; with 50-pixel
		// cells that is x = 450.
		if (digit == 0) {
			ret = Bitmap.createBitmap(bitmap, 10 * twidth - twidth, 0, twidth, theight);
		} else {
			// For digit 3 with 50-pixel cells the slice starts at x = 100. Digit 10 lands on the
			// same cell as 0. Values of 11 and above, or negative ones, put the slice outside the
			// strip, and createBitmap then throws IllegalArgumentException.
			ret = Bitmap.createBitmap(bitmap, digit * twidth - twidth, 0, twidth, theight);
		}
		
		return ret;
	}
	
	/**
	 * Converts a size into a cell count from 1 to 13: sizes below 110 give 1, and each further 70
	 * adds one cell, reaching 13 from 880 on. For size ≥ 40 this equals min(13, (size − 40) / 70 +
	 * 1) in integer arithmetic; for example, 300 gives 260 / 70 + 1 = 4, matching the 250
	 * threshold.
	 */
	private static int getCellsForSize(int size) {
        int n = 1;
        // The thresholds are checked from largest to smallest and the first match wins, so 880,
        // which satisfies every test, stops at 13.
        if (size >= 880)
                n = 13;
        else if (size >= 810)
                n = 12;
        else if (size >= 740)
                n = 11;
        else if (size >= 670)
                n = 10;
        else if (size >= 600)
                n = 9;
        else if (size >= 530)
                n = 8;
        else if (size >= 460)
                n = 7;
        else if (size >= 390)
                n = 6;
        else if (size >= 320)
                n = 5;
        else if (size >= 250)
                n = 4;
        else if (size >= 180)
                n = 3;
        else if (size >= 110)
                n = 2;
        // Any size below 110, including zero and negatives, leaves n at its initial 1.
        return n;
}
	
	/**
	 * Formats c with a leading zero when it is 9 or less: 5 gives "05" and 0 gives "00", while 12
	 * or 123 are returned unchanged.
	 */
	public static String pad(int c) {
        // The test is only c > 9, so negative values also take the prefix: -3 yields "0-3".
        if (c > 9)
                return String.valueOf(c);
        else
                return "0" + String.valueOf(c);
	}
	

}
