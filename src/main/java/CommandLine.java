/*
 * Turns a command line into a table of option names and string values. The joined arguments are
 * scanned for a '-' that starts a name; the name runs to the next space and the value runs to the
 * next '-', trimmed. For "-w 10 -h 20" this gives w="10" and h="20".
 */
import java.util.Hashtable;

public class CommandLine {

	private final Hashtable options;

	public CommandLine(String[] args) {
		this(join(args));
	}

	public CommandLine(String commandLine) {
		options=parse(commandLine);
	}

	private static String join(String[] args) {
		StringBuffer result=new StringBuffer();
		for(int i=0;args!=null&&i<args.length;i++)
			result.append(args[i]+' ');
		return(result.toString());
	}

	/**
	 * An option given without a value, such as "-v", is stored as "", and that "" is returned, not
	 * defValue.
	 */
	public String getOption(String name,String defValue) {
		Object res=options.get(name);
		if(res instanceof String)
			return res.toString();
		else
			return defValue;
	}

	private static Hashtable parse(String arguments) {
		return parseOptions(arguments,'-',' ');
	}

	private static Hashtable parseOptions(String arguments,char optDelim,char argDelim) {
		Hashtable result=new Hashtable();
		try {
			NamedIndex parsed=null;
			String last=null;
			int idx=0;
			do {
				if(last==null) {
					parsed=nextToken(arguments,idx,optDelim,argDelim);
					if(parsed.label.length()==0)
						break;
					last=parsed.label;
					result.put(last,"");
					parsed=nextToken(arguments,parsed.index,argDelim,optDelim);
					idx=parsed.index;
					result.put(last,parsed.label.trim());
					last=null;
				}
			}
			while(idx!=-1);
		} 
		catch(Throwable th) {
			// Any parse failure is reported here, and the options read up to that point are kept.
			System.out.println("Error in CommandLine.parse():"+th);
			th.printStackTrace();
		}
		return(result);
	}

	/**
	 * An empty token has an empty label; as a name it ends parsing, as a value the option keeps
	 * "". Index -1 means the rest of src was taken.
	 */
	private static NamedIndex nextToken(String src,int from,char delim,char next) {
		int idx=src.indexOf(delim,from);
		if(idx==-1)
			return new NamedIndex(-1,src.substring(from));	
		from=idx;
		idx=src.indexOf(next,from+1);
		String res=(idx==-1?src.substring(from+1):src.substring(from+1,idx));
		return(new NamedIndex(idx,res));
	}
}
