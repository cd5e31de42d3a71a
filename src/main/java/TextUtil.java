/*
 * Helpers for parsing numbers, splitting strings and wrapping text to a pixel width. Parse and
 * split failures become defaults or null instead of exceptions, while wrapText rejects bad
 * arguments by throwing.
 */
import com.nttdocomo.ui.Font;

import java.util.Vector;

public class TextUtil {
    
	public static final int parseIntOr(String data,int defaultValue) {
		Integer result=parseInt(data);
		return result==null?defaultValue:result.intValue();
	}
	
	/**
	 * Returns null for null or malformed text instead of throwing.
	 */
	public static final Integer parseInt(String data) {
		try {
			return Integer.valueOf(data);
		} 
		catch(Exception ex) {
			return null;
		}	
	}
		
	/**
	 * Each element falls back to defaultValue at the same position, or to defaultForElement past
	 * its end. For example, {"5","x","y"} with {1,2} and 0 gives {5,2,0}. A null source returns
	 * defaultValue.
	 */
	public static final int[] parseIntArray(String[] source,int[] defaultValue,int defaultForElement) {
		try {
			int[] result=new int[source.length];
			for(int i=0;i<result.length;i++) {
				result[i]=parseIntOr(source[i],i<defaultValue.length?defaultValue[i]:defaultForElement);
			}
			return result;
		}
		catch(Exception ex) {
			return defaultValue;
		}
	}
	
    /**
     * Empty fields are kept, so "a,,b" split on "," gives {"a","","b"}; a null string gives null.
     */
    public static final String[] split(String s, String delimiter) {
        int pos=0,delPos=0;
        String field;
        Vector vec=new Vector();
        try {
            while(delPos!=-1) {
                delPos=s.indexOf(delimiter,pos);
                field=delPos==-1?s.substring(pos):s.substring(pos,delPos);
                if(field!=null)
                    vec.addElement(field);
                pos=delPos+1;
            }
            return toStringArray(vec);
        }
        catch(Exception ex) {
            return null;
        }
    }

    public static final String[] toStringArray(Vector vec) {
        if(vec==null)
            return null;
        String[] result=new String[vec.size()];
        for(int i=0;i<result.length;i++)
            result[i]=(vec.elementAt(i)==null?null:vec.elementAt(i).toString());
        return result;
    }

	/**
	 * Breaks data into lines narrower than width pixels, preferring breaks at spaces; each line is
	 * trimmed.
	 */
	public static final Vector wrapText(String data,Font font,int width) {
		Vector result=new Vector();
		if(data==null)
			throw new NullPointerException("Argument <data> cann't be NULL");
		if(font==null)
			throw new NullPointerException("Argument <font> cann't be NULL");
		if(width<=0)
			throw new IllegalArgumentException("Argument <width> must be more than 0 (ZERO)");
		StringBuffer w=new StringBuffer();
		// prevPos is the index in data of the most recent space seen.
		int prevPos=0;
		char c;
		for(int i=0;i<data.length();i++) {
			c=data.charAt(i);
            if(c==' ')
                prevPos=i;
			if(font.stringWidth(w.toString()+c)>=width) {
				// A single character wider than width on an empty line is dropped rather than
				// looping forever.
				if(w.length()>0) {	
					// A line is cut back to its last space only when the overflowing character is
					// not a space. If the line has no space, the word is split at the point where
					// it overflowed.
					boolean cutted=(c!=' '&&cutAtLastSpace(w));
					result.addElement(w.toString().trim());
					w.setLength(0);
					// restart right after the last space so the cut word goes to the next line
					if(cutted)
						i=prevPos;
					else
						w.append(c);
				}
			}
			else
				w.append(c);
		}
		if(w.length()>0)
			result.addElement(w.toString().trim());
		return result;
	}
		
	/**
	 * Truncates buffer at its last space and returns true, or leaves it unchanged and returns
	 * false when it holds no space.
	 */
	private static final boolean cutAtLastSpace(StringBuffer buffer) {
		for(int i=buffer.length()-1;i>=0;i--) {
			if(buffer.charAt(i)==' ') {			
				buffer.setLength(i);
				return true;
			}		
		}
		return false;
	}
}
