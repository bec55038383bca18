package com.app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.webframe.UrlUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class AdBlockEngine {
	private static volatile AdBlockEngine instance;
	private HashMap<String, String> wildcardHosts = new HashMap();
	private HashMap<String, String> suffixToPattern = new HashMap();
	private HashMap<String, String> suffixToOptions = new HashMap();
	private ArrayList<String> visitedUrls = new ArrayList();
	private HashMap<String, String> pageBlockRules = new HashMap();
	private HashMap<String, String> urlBlockCache = new HashMap();
	private ArrayList<String> whitelistedHosts = new ArrayList();
	private ConcurrentHashMap<String, ArrayList<Rule>> rulesByHost = new ConcurrentHashMap();

	private AdBlockEngine() {
	}

	/**
	 * Only trailing characters at or below ' ' are removed, control characters included. An
	 * all-blank string becomes "".
	 */
	private String trimRight(String paramString) {
		String str;
		if (TextUtils.isEmpty(paramString)) {
			str = "";
		} else {
			int j = paramString.length();
			char[] arrayOfChar = paramString.toCharArray();
			while (j > 0) {
				char k = arrayOfChar[(0 + j - 1)];
				if (k > ' ') {
					break;
				}
				j--;
			}
			if (j < paramString.length())
				str = paramString.substring(0, j);
			else
				str = paramString;
		}
		return str;
	}

	private void recordCalculation() {
		int i = AdblockPrefs.getCounter("single_calculate");
		AdblockPrefs.setCounter(i + 1, "single_calculate");
		int j = AdblockPrefs.getCounter("all_calculate");
		AdblockPrefs.setCounter(j + 1, "all_calculate");
	}

	private void addRuleLine(String paramString) {
		if (!TextUtils.isEmpty(paramString)) {
			// The line format is host,type,flags,option... and the host is the map key. A line
			// with fewer than three fields, or with non-numeric type or flags, throws, and
			// loadExtraRules then stops reading.
			String[] arrayOfString = paramString.split(",");
			if (!rulesByHost.containsKey(arrayOfString[0])) {
				ArrayList localArrayList = new ArrayList();
				localArrayList.add(new Rule(arrayOfString));
				rulesByHost.put(arrayOfString[0], localArrayList);
			} else {
				rulesByHost.get(arrayOfString[0]).add(new Rule(arrayOfString));
			}
		}
	}

	/**
	 * Returns the indexed regex for url rules and null for everything else. Empty lines, lines
	 * starting with ' ' or '!', "[" header lines and "@@" lines add nothing. A "||" or "|" prefix
	 * is removed and the rule is indexed as "fulluri".
	 */
	private String parseRule(String paramString) {
		String str = null;
		if (paramString != null)
			if (paramString.length() == 0) {
				str = null;
			} else if ((paramString.charAt(0) == ' ') || (paramString.charAt(0) == '!')) {
				str = null;
			} else if (paramString.charAt(0) > 0) {
				if ((paramString.charAt(0) == '@') && (paramString.charAt(1) == '@')) {
					// exception rules (@@) are skipped
				} else {
					if (paramString.charAt(0) == '[') {
						return null;
					}
					String str1 = trimRight(paramString);
					if ((str1.charAt(0) == '#') && (str1.charAt(0) == '#')) {
						parseExtendedRule(str1);
					} else if (str1.charAt(0) == '#') {
						str = null;
					} else {
						if (str1.contains("##")) {
							addSplitRule(str1, "##");
						} else {
							if (str1.indexOf('#') > -1) {
								addSplitRule(str1, "#");
							} else if ((str1.charAt(0) == '|') && (str1.charAt(1) == '|')) {
								str = indexRule("fulluri", str1.substring(2));
							} else if (str1.charAt(0) == '|') {
								str = indexRule("fulluri", str1.substring(1));
							} else {
								str = indexRule("uri", str1);
							}
						}
					}
				}
			}

		return str;
	}

	private void addWhitelistDomain(String paramString) {
		String str = UrlUtils.extractHost(paramString);
		if (!whitelistedHosts.contains(str)) {
			whitelistedHosts.add(str);
		}
	}

	/**
	 * The volatile field together with the second null check inside the lock ensures only one
	 * instance is built.
	 */
	public static AdBlockEngine getInstance() {
		if (instance == null) {
			synchronized (AdBlockEngine.class) {
				if (instance == null) {
					instance = new AdBlockEngine();
				}
			}
		}
		return instance;
	}

	private boolean matchesRegex(String paramString1, String paramString2) {
		try {
			// Mask 1 is the case-insensitive flag. The pattern is compiled again on every call. A
			// pattern that fails to compile counts as no match.
			Pattern localPattern = new Perl5Compiler().compile(paramString1, 1);
			boolean bool = new Perl5Matcher().contains(new PatternMatcherInput(paramString2), localPattern);
			return bool;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return false;
	}

	private boolean matchesRegexCopy(String paramString1, String paramString2) {
		try {
			Pattern localPattern = new Perl5Compiler().compile(paramString1, 1);
			boolean bool = new Perl5Matcher().contains(new PatternMatcherInput(paramString2), localPattern);
			return bool;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return false;
	}

	private void addPageRule(String paramString1, String paramString2) {
		String str = pageBlockRules.get(paramString1);
		if (str != null) {
			// Several selectors for one domain are joined with " , ".
			str = str + " , " + paramString2;
			pageBlockRules.put(paramString1, str);
		} else {
			pageBlockRules.put(paramString1, paramString2);
		}
	}

	private boolean isBlockedByRules(String paramString1, String paramString2) {
		boolean bool = false;
		if (TextUtils.equals(paramString1, paramString2)) {
			Logger2.warn("wb", "......is page url can not block.....");
		} else {
			List localList = new ArrayList();
			// The request url goes through the same conversion as the rules so its windows have
			// the same form as the stored keys. For example, "a?b" becomes "a\?b". Urls shorter
			// than 8 characters skip the loop and are never blocked.
			String str1 = globToRegex(paramString1);
			if (str1 != null) {
				// look up every 8-character window of the url among the indexed rule suffixes
				for (int i = str1.length() - 8; i >= 0; i--) {
					String str5 = str1.substring(i, i + 8);
					String str2 = suffixToPattern.get(str5);
					// A pattern can be stored under many windows, so localList makes sure each
					// pattern is tested only once per url.
					if ((str2 != null) && (!localList.contains(str2))) {
						bool = checkRuleOptions(str2, str5, paramString1, paramString2);
						if (bool) {
							break;
						}
						localList.add(str2);
					}
				}
			}
		}
		return bool;
	}

	private String actionName(int i) {
		String str;
		if ((i == 0) || (i == 1)) {
			str = "removeChild";
		} else {
			if (i == 2) {
				str = "click_event";
			} else {
				if (i == 3) {
					str = "removePreSibling";
				} else {
					if (i == 4) {
						str = "removeNextSibling";
					} else {
						if (i == 5)
							str = "removeChildSibling";
						else
							str = "unknow";
					}
				}
			}
		}
		return str;
	}

	private String getElementMethod(int i) {
		String str;
		if (i == 0)
			str = "getElementByClassName";
		else if (i == 1)
			str = "getElementById";
		else
			str = "unknow";
		return str;
	}

	private void parseExtendedRule(String paramString) {
		if (TextUtils.isEmpty(paramString))
			return;
		String str = paramString.substring(2);
		// 39 is the single-quote character.
		if (str.indexOf(39) > -1)
			return;
		if (str.indexOf(':') > -1) {
			matchesRegex(".*\\[.*:.*\\].*", str);
		}

	}

	private String findHostKey(String paramString) {
		if ((paramString != null) && (rulesByHost != null) && (!rulesByHost.isEmpty())) {
			// The first matching key in map iteration order wins. Keys that start with "http" are
			// matched as url prefixes. Other keys are matched as hosts behind either scheme.
			for (String str : ((AbstractMap<String, ArrayList<Rule>>) rulesByHost).keySet()) {
				if (TextUtils.isEmpty(str))
					continue;

				if (((str.startsWith("http")) && (paramString.startsWith(str)))
						|| paramString.startsWith("http://" + str)
						|| paramString.startsWith("https://" + str))
					return str;
			}
		}
		return null;
	}

	private void addSplitRule(String string1, String string2) {
		if ((!TextUtils.isEmpty(string1)) && (!TextUtils.isEmpty(string2))) {

			// The limit of 2 keeps any later separators inside the selector. Selectors that
			// contain a quote are skipped. Selectors with ':' are kept only when the colon sits
			// inside brackets, as in "[a:b]".
			String[] arrayOfString = string1.split(string2, 2);
			if ((arrayOfString != null) && (arrayOfString.length > 1) && (arrayOfString[1].indexOf('\'') <= -1) && (((arrayOfString[1].indexOf(':') <= -1) || (matchesRegex(".*\\[.*:.*\\].*", arrayOfString[1])))))
				if (arrayOfString[0].indexOf(',') > -1) {
					String[] arrayOfString2 = arrayOfString[0].split(",", -1);
					if (arrayOfString2 != null)
						for (int j = 0; j < arrayOfString2.length; j++) {
							String str = arrayOfString2[j];
							// A negated domain with a leading '~' is skipped, so its selectors are
							// not stored under its key.
							if (!TextUtils.isEmpty(str) && !TextUtils.equals(str, "~pregecko2")) {
								if (str.charAt(0) != '~')
									addPageRule(str.trim(), arrayOfString[1]);
							}
						}
				} else {
					addPageRule(arrayOfString[0], arrayOfString[1]);
				}
		}
	}

	private boolean checkRuleOptions(String string1, String string2, String string3, String string4) {
		boolean bool;
		// A request is never blocked when it is the page itself or when the page url also matches
		// the same rule.
		if ((string4 != null) && (((string4.equalsIgnoreCase(string3)) || (matchesRegex(string1, string4))))) {
			Logger2.warn("wb", "page url can not block.....");
			bool = false;
		} else {
			if (!matchesRegex(string1, string3)) {
				bool = false;
			} else {
				String str1 = suffixToOptions.get(string2);
				if ((str1 != null) && (matchesRegex(",third-party", str1)) && (string4 != null) && (matchesRegex(string1, string4)))
					bool = false;
				else {
					if ((str1 != null) && (string4 != null)) {
						Logger2.debug("AdBlockApi", "check rule opts:" + str1 + " page_uri:" + string4);
						String[] arrayOfString = str1.split(",");
						for (int j = 0; j < arrayOfString.length; j++) {
							String str3 = arrayOfString[j];
							if ((str3 != null) && (str3.contains("domain=~"))) {
								String str4 = arrayOfString[j];
								// 8 is the length of "domain=~". The domain list after it is split
								// on '|', and a leading '~' is stripped from each entry. A page
								// whose host equals an excepted domain is not blocked.
								String str5 = str4.substring(8 + str4.indexOf("domain=~"));
								Logger2.debug("AdBlockApi", "exceptUrl:" + str5);
								if (!TextUtils.isEmpty(str5)) {
									String[] arrayOfString2 = str5.split("\\|");
									for (int k = 0; k < arrayOfString2.length; k++) {
										String str6 = arrayOfString2[k];
										String str7;
										if ((str6 != null) && (str6.startsWith("~")))
											str7 = str6.substring(1);
										else
											str7 = str6;

										String str8 = UrlUtils.extractHost(str7);
										if (TextUtils.isEmpty(str8)) {
											if (TextUtils.equals(str7, UrlUtils.extractHost(string4))) {
												Logger2.debug("AdBlockApi", "匹配到规则例外的站点，不拦截");
												return false;
											}
										} else if (TextUtils.equals(str8, UrlUtils.extractHost(string4))) {
											Logger2.debug("AdBlockApi", "匹配到规则例外的站点，不拦截");
											return false;
										}
									}
								}
							}
						}
					}
					bool = true;
				}
			}
		}
		return bool;
	}

	private void indexPattern(String paramString1, String paramString2) {
		if (paramString1 == null)
			return;
		int i = paramString1.length();
		// Patterns written as /.../ that contain ^, $ or * are skipped here and never enter the
		// window index.
		boolean bool1 = matchesRegexCopy("^/.*[\\^\\$\\*].*/$", paramString1);
		if (bool1)
			return;
		int j = 0;
		String str;
		// index the pattern under every 8-character window that has no wildcard
		for (i -= 8; i >= 0; i--) {
			str = paramString1.substring(i, i + 8);
			boolean bool4 = matchesRegexCopy("[\\*]", str);
			if ((bool4) || (suffixToPattern.get(str) != null)) {
				boolean bool2 = matchesRegexCopy("^\\*", str);
				if ((!bool2) || (wildcardHosts.get(paramString1) != null))
					continue;

				wildcardHosts.put(paramString1, paramString1);
				suffixToOptions.put(str, paramString2);
				continue;
			}

			suffixToPattern.put(str, paramString1);
			suffixToOptions.put(str, paramString2);
			j++;
		}
		// j counts the windows this pattern owns. A pattern that owns more than one window is
		// taken out of wildcardHosts.
		if ((j > 1) && (wildcardHosts.get(paramString1) != null))
			wildcardHosts.remove(paramString1);

	}

	private String indexRule(String ruleOptionType, String paramString) {
		String str1 = "";
		if ((!TextUtils.isEmpty(paramString)) && (!TextUtils.isEmpty(ruleOptionType))) {
			// The -1 limit keeps empty parts, so "ads$" still splits into two parts. "ads$script"
			// indexes "ads" with options "uri,script". With three parts, "a$b$c" indexes "ab" with
			// "uri,c".
			String[] arrayOfString = paramString.split("\\$", -1);
			if (TextUtils.equals(arrayOfString[0], ""))
				return null;

			String str4 = arrayOfString[0];
			if ((arrayOfString.length > 2) && (!TextUtils.equals(arrayOfString[1], "")) && (!TextUtils.equals(arrayOfString[2], ""))) {
				str4 = arrayOfString[0] + arrayOfString[1];
				ruleOptionType = ruleOptionType + "," + arrayOfString[2];
			} else if ((arrayOfString.length > 1) && (!TextUtils.equals(arrayOfString[1], ""))) {
				str4 = arrayOfString[0];
				ruleOptionType = ruleOptionType + "," + arrayOfString[1];
			}

			// This is a contains-search, so any option text that includes "subdocument" drops the
			// rule.
			if (matchesRegex("subdocument", ruleOptionType))
				return null;

			String str3 = globToRegex(str4);
			indexPattern(str3, ruleOptionType);
			str1 = str3;

		}

		return str1;
	}

	/**
	 * type 0 selects by class name and type 1 by id. action 0 and action 1 pass the name check,
	 * but only action 1 produces a script. Action 5 with type 1 passes the rule text through
	 * unchanged. Returns null for unknown codes.
	 */
	private String buildScript(int type, int action, String string) {
		String str = null;
		if (string == null)
			return str;
		if ((TextUtils.equals(getElementMethod(type), "unknow")) || (TextUtils.equals(actionName(action), "unknow")))
			return str;
		if (action == 1) {
			if (type == 0) {
				StringBuilder builder = new StringBuilder("adClassList = document.getElementsByClassName(\"");
				builder.append(string);
				builder.append("\"); ");
				builder.append(" if(adClassList!=null && adClassList.length>0) ");
				// The loop runs backwards because the class collection is live and shrinks as
				// nodes are removed.
				builder.append(" { var len =adClassList.length; for (var  i=len-1;i>=0;i--)");
				builder.append(" { var aNode = adClassList[i]; aNode.style.display = 'none'; aNode.parentNode.removeChild(aNode); adNumber=adNumber+1; } ");
				builder.append(" } ");
				str = builder.toString();
			}
			if (type == 1) {
				StringBuilder localStringBuilder2 = new StringBuilder("adIdNode = document.getElementById(\"");
				localStringBuilder2.append(string);
				localStringBuilder2.append("\"); ");
				localStringBuilder2.append(" if(adIdNode!=null) ");
				localStringBuilder2.append(" {  adIdNode.parentNode.removeChild(adIdNode); adNumber=adNumber+1; } ");
				str = localStringBuilder2.toString();
			}
			if (type == 2) {
				StringBuilder localStringBuilder3 = new StringBuilder("adIdNode = document.getElementById(\"");
				localStringBuilder3.append(string);
				localStringBuilder3.append("\"); ");
				localStringBuilder3.append(" if(adIdNode!=null && adIdNode.parentNode!=null && adIdNode.parentNode.parentNode!=null) ");
				localStringBuilder3.append(" {  adIdNode.parentNode.parentNode.removeChild(adIdNode.parentNode); adNumber=adNumber+1; } ");
				str = localStringBuilder3.toString();
			}

		} else if (action == 2) {
			if (type == 0) {
				StringBuilder localStringBuilder1 = new StringBuilder("adClassList = document.getElementsByClassName(\"");
				localStringBuilder1.append(string);
				localStringBuilder1.append("\"); ");
				localStringBuilder1.append(" if( adClassList.length>0 && adClassList[0]!=null ) ");
				localStringBuilder1.append(" {  var evt = document.createEvent(\"MouseEvents\");   evt.initEvent(\"click\", true, true);  adClassList[0].dispatchEvent(evt); adNumber=adNumber+1; } ");
				str = localStringBuilder1.toString();
			}

			if (type == 1) {
				StringBuilder localStringBuilder = new StringBuilder("adIdNode = document.getElementById(\"");
				localStringBuilder.append(string);
				localStringBuilder.append("\"); ");
				localStringBuilder.append(" if(adIdNode!=null) ");
				localStringBuilder.append(" {  var evt = document.createEvent(\"MouseEvents\");   evt.initEvent(\"click\", true, true);  adIdNode.dispatchEvent(evt); adNumber=adNumber+1; } ");
				str = localStringBuilder.toString();

			}
		} else if (action == 3) {
			if (type == 0) {
				StringBuilder localStringBuilder1 = new StringBuilder("adClassList = document.getElementsByClassName(\"");
				localStringBuilder1.append(string);
				localStringBuilder1.append("\"); ");
				localStringBuilder1.append(" if(adClassList!=null && adClassList.length>0) ");
				localStringBuilder1.append(" { var len =adClassList.length; for (var  i=len-1;i>=0;i--)");
				localStringBuilder1.append(" { var aNode = adClassList[i]; aNode.style.display = 'none'; if(aNode.previousSibling!=null){ aNode.previousSibling.parentNode.removeChild(aNode.previousSibling);} adNumber=adNumber+1; } ");
				localStringBuilder1.append(" } ");
				str = localStringBuilder1.toString();
			}

			if (type == 1) {
				StringBuilder localStringBuilder = new StringBuilder("adIdNode = document.getElementById(\"");
				localStringBuilder.append(string);
				localStringBuilder.append("\"); ");
				localStringBuilder.append(" if(adIdNode!=null && adIdNode.previousSibling!=null) ");
				localStringBuilder.append(" {  adIdNode.previousSibling.parentNode.removeChild(adIdNode.previousSibling);} ");
				str = localStringBuilder.toString();
			}
		} else if (action == 4) {
			if (type == 0) {
				StringBuilder localStringBuilder1 = new StringBuilder("adClassList = document.getElementsByClassName(\"");
				localStringBuilder1.append(string);
				localStringBuilder1.append("\"); ");
				localStringBuilder1.append(" if(adClassList!=null && adClassList.length>0) ");
				localStringBuilder1.append(" {");
				localStringBuilder1.append("var len =adClassList.length; for (var  i=len-1;i>=0;i--)");
				localStringBuilder1.append("{ var aNode = adClassList[i]; aNode.style.display = 'none'; if(aNode.nextSibling!=null){ aNode.nextSibling.parentNode.removeChild(aNode.nextSibling);} adNumber=adNumber+1;}");
				localStringBuilder1.append("} ");
				str = localStringBuilder1.toString();
			}
			if (type == 1) {
				StringBuilder localStringBuilder = new StringBuilder("adIdNode = document.getElementById(\"");
				localStringBuilder.append(string);
				localStringBuilder.append("\"); ");
				localStringBuilder.append(" if(adIdNode!=null && adIdNode.nextSibling!=null) ");
				localStringBuilder.append(" {  adIdNode.nextSibling.parentNode.removeChild(adIdNode.nextSibling);adNumber=adNumber+1;} ");
				str = localStringBuilder.toString();
			}

		} else if (action == 5) {
			if (type == 1) {
				// the rule text itself is used as the script
				str = string;
			}
		}

		return str;
	}

	/**
	 * Converts filter syntax into an ORO regex. A leading '*' and every '+', '|' and '^' are
	 * dropped, ? [ ] ( ) are escaped, and '*' becomes ".*". '.' is left as is. Example:
	 * "*ads^banner*" becomes "adsbanner.*", and the trailing ".*" is then cut, giving "adsbanner".
	 * Returns null for null or empty input.
	 */
	private String globToRegex(String paramString) {
		StringBuilder str = new StringBuilder();
		if (TextUtils.isEmpty(paramString)) {
			return null;
		} else {
			if (paramString.charAt(0) == '*')
				paramString = paramString.substring(1);
			if (paramString.length() == 0)
				return null;
			int i = 0;
			do {
				char c = paramString.charAt(i);
				if (c != '+') {
					if (c != '|') {
						if (c != ']') {
							if (c != '^') {
								switch (c) {
									case '?':
										str.append("\\?");
										break;
									case '*':
										str.append(".*");
										break;
									case '[':
										str.append("\\[");
										break;
									case '(':
										str.append("\\(");
										break;
									case ')':
										str.append("\\)");
										break;
									default:
										str.append(paramString.charAt(i));
										break;
								}

							}
						} else {
							str.append("\\]");
						}
					}
				}
				i++;
				if (i >= paramString.length())
					break;

			}
			while (true);
			int j = str.length();
			// The length > 1 check keeps j - 2 from going negative.
			if ((str.length() > 1) && (str.charAt(j - 1) == '*')) {
				j += -2;
				if (str.charAt(j) == '.')
					str = new StringBuilder(str.substring(0, j));
			}
		}

		return str.toString();
	}

	/**
	 * The three asset names match the files that the load methods later open with openFileInput.
	 */
	public void copyRuleAssets(Context mContext) {

		if (mContext == null)
			return;
		String libAdblock = "js/libadblockrules.txt";
		String libAdBlockEx = "js/libadblockextrules.txt";
		String whilListBlock = "js/libadwhitedomainrules.txt";
		CloudRuleManager.loadAssetRules(mContext, libAdblock);
		CloudRuleManager.loadAssetRules(mContext, libAdBlockEx);
		CloudRuleManager.loadAssetRules(mContext, whilListBlock);

	}

	/**
	 * Each distinct url is counted once until clearVisitedUrls runs.
	 */
	public synchronized void addVisitedUrl(String paramString) {
		if (!visitedUrls.contains(paramString)) {
			recordCalculation();
			visitedUrls.add(paramString);
		}
	}

	public void loadExtraRules() {
		Context mContext = CompatBrowser.getApplication();
		if (mContext == null)
			return;

		// Old entries are cleared first so a reload replaces the rules instead of adding to them.
		clearRulesByHost();
		BufferedReader localBufferedReader = null;
		try {
			FileInputStream localFileInputStream = mContext.openFileInput("libadblockextrules.txt");
			InputStreamReader localInputStreamReader = new InputStreamReader(localFileInputStream);
			localBufferedReader = new BufferedReader(localInputStreamReader);
			while (true) {
				String str = localBufferedReader.readLine();
				if (str != null) {
					addRuleLine(str);
					continue;
				}
				// The return still runs the finally block, which closes the reader.
				return;
			}

		} catch (Exception localException1) {
			localException1.printStackTrace();
		} finally {
			try {
				if (localBufferedReader != null)
					localBufferedReader.close();
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}

	public void loadRules() {
		Context mContext = CompatBrowser.getApplication();
		if (mContext == null)
			return;

		clearRuleMaps();
		BufferedReader localBufferedReader = null;
		try {
			FileInputStream localFileInputStream = mContext.openFileInput("libadblockrules.txt");
			InputStreamReader localInputStreamReader = new InputStreamReader(localFileInputStream);
			localBufferedReader = new BufferedReader(localInputStreamReader);
			while (true) {

				String str = localBufferedReader.readLine();
				if (str != null) {
					try {
						parseRule(str);
					} catch (Exception localException2) {
						localException2.printStackTrace();
					}
					continue;
				}
				return;
			}

		} catch (Exception localException1) {
			localException1.printStackTrace();
		} finally {
			try {
				if (localBufferedReader != null)
					localBufferedReader.close();
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}

	public void loadWhitelist() {
		Context mContext = CompatBrowser.getApplication();
		if (mContext == null)
			return;

		clearWhitelist();
		BufferedReader localBufferedReader = null;
		try {
			FileInputStream localFileInputStream = mContext.openFileInput("libadwhitedomainrules.txt");
			InputStreamReader localInputStreamReader = new InputStreamReader(localFileInputStream);
			localBufferedReader = new BufferedReader(localInputStreamReader);
			while (true) {
				String str = localBufferedReader.readLine();
				if (str != null) {
					addWhitelistDomain(str);
					continue;
				}
				return;
			}

		} catch (Exception localException1) {
			localException1.printStackTrace();
		} finally {
			try {
				if (localBufferedReader != null)
					localBufferedReader.close();
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}

	/**
	 * The cache is keyed by request url only, so the first decision is reused for every page.
	 * Entries survive loadRules, which clears the rule maps but not this cache.
	 */
	public boolean shouldBlock(String paramString1, String paramString2) {
		boolean bool = true;
		String str = urlBlockCache.get(paramString1);
		if (str != null) {
			if (str.charAt(0) != '0')
				return bool;
			return false;
		}
		if (isBlockedByRules(paramString1, paramString2)) {
			urlBlockCache.put(paramString1, "1");
			return bool;
		}
		urlBlockCache.put(paramString1, "0");
		return false;
	}

	public boolean isWhitelisted(String paramString) {
		boolean bool = false;
		if (TextUtils.isEmpty(paramString)) {
			return bool;
		}
		String str = UrlUtils.extractHost(paramString);
		if (!TextUtils.isEmpty(str)) {
			if (whitelistedHosts.contains(str)) {
				bool = true;
			}
		}
		return bool;
	}

	/**
	 * Returns null unless at least one rule for the url's host produces a script. The emitted
	 * module re-runs start() every 200 ms. Once window.stopAdTimer is defined, it runs three more
	 * times and then clears stopAdTimer. If total time passed 500 ms or there were more than 25
	 * runs, it only logs instead. The count of removed nodes goes to
	 * window.universaladb.showAdbNumber.
	 */
	public synchronized String buildAdblockScript(String inputString) {
		String str1 = null;
		String str2 = "universalAdbModule =(function(){var my = {}; var adbTimeoutId = null;  var adClassList;var adIdNode;var adNumber=0;var adTime=0;var adAfterFinish=0; var isOnLoad=false;function setAdbTimer_internal() {adTime=adTime+1;adbTimeoutId = setTimeout(function(){my.start(); },200);};my.totalAdBlocker = 0;my.setOnLoad = function() {isOnLoad = true;};my.setAdTimeZero = function() {adTime = 0;};my.setAdbTimer = function() {setAdbTimer_internal(); };my.canCelTimeout = function() {clearTimeout(adbTimeoutId);};my.start = function() {var ad_start=new Date().getTime();";
		int i = 0;
		boolean bool = false;
		if (inputString != null) {
			do {
				if (rulesByHost == null)
					break;
				String str5 = findHostKey(inputString);
				if (str5 == null)
					break;
				ArrayList localArrayList = rulesByHost.get(str5);
				if (localArrayList == null)
					break;

				// i walks the host's rule list. Rules whose script is null are skipped but still
				// advance i.
				if (i < localArrayList.size()) {
					Rule localRule = (Rule) localArrayList.get(i);
					String str6 = buildScript(localRule.type, localRule.flags, localRule.options);
					if (str6 != null) {
						str2 = str2 + str6;
						bool = true;
						i++;
						continue;
					}
					i++;
					continue;

				} else {
					if (!bool)
						break;

					str1 = str2 + " if (window.stopAdTimer!=undefined)" + "{" + "if(adAfterFinish<3)" + " {++adAfterFinish;" + "setAdbTimer_internal();} else" + " {if (this.totalAdBlocker>500 || adTime >25)" + "{ console.log(this.totalAdBlocker+'ms ' +' counts:' +adTime);} else" + "{ window.stopAdTimer=0;console.log('ad block timer cleared');}}} else" + " {setAdbTimer_internal(); }" + "  if(adNumber>0){window.universaladb.showAdbNumber(adNumber);adNumber=0; }" + " var ad_end = new Date().getTime();var delta=ad_end-ad_start;this.totalAdBlocker += delta; console.log(adTime+':'+delta+'ms');  };" + " return my; }());";
					break;
				}
			}
			while (true);

		}

		return str1;

	}

	/**
	 * For each rule key found in the url, this emits a dispatchLocalAd definition followed by its
	 * calls. The first character of each flag is dropped before it is used as the tag.
	 */
	public String buildLocalAdScript(String url) {
		StringBuilder sb = new StringBuilder();
		MultiValueMap2<String, Pair<String, String>> items = AppJumpRuleStore.getInstance().getLocalAdRules();
		for (String key : items.keySet()) {
			if (url != null && url.contains(key)) {
				sb.append("function dispatchLocalAd(url,tag){");
				sb.append("var ls=document.getElementsByTagName(\"a\");");
				sb.append("var el=null;");
				sb.append("for(var i=0,l=ls.length;i<l;i++){if(ls[i].href&&(unescape(ls[i].href)==url||unescape(ls[i].href)==(url+\"/\")||url.indexOf(ls[i].href)!==-1)){el=ls[i];break}}");

				sb.append("if(!el){");
				sb.append("ls=document.getElementsByTagName(\"img\");");
				sb.append("el=null;");
				sb.append("for(var i=0,l=ls.length;i<l;i++){if(ls[i].src&&(unescape(ls[i].src)==url||unescape(ls[i].src)==(url+\"/\")||url.indexOf(ls[i].src)!==-1)){el=ls[i];break}}");
				sb.append("}");

				sb.append("console.log(el);");
				sb.append("if(el){");
				// Starting from the matched link or image, walks up at most 11 ancestors and hides
				// the first one whose trimmed id or class equals the tag.
				sb.append("for(var i=0;i<=10;i++){if(el.id.replace(/^\\s+|\\s+$/gm,\"\")==tag||el.className.replace(/^\\s+|\\s+$/gm,\"\")==tag){el.style.display=\"none\";return}el=el.parentNode}");
				sb.append("}");
				sb.append("};");
				List<Pair<String, String>> list = items.get(key);
				for (Pair<String, String> pair : list) {
					String url_tmp = pair.first;
					String flag = pair.second;
					sb.append("dispatchLocalAd(\"").append(url_tmp).append("\",\"").append(flag.substring(1)).append("\");");
				}
			}

		}

		return sb.toString();
	}

	public synchronized void clearVisitedUrls() {
		visitedUrls.clear();
	}

	private void clearRulesByHost() {
		rulesByHost.clear();
	}

	private void clearRuleMaps() {
		pageBlockRules.clear();
		suffixToPattern.clear();
		suffixToOptions.clear();
		wildcardHosts.clear();
	}

	private void clearWhitelist() {
		whitelistedHosts.clear();
	}

	/**
	 * After this, the next getInstance returns a new, empty engine, so its rules must be loaded
	 * again.
	 */
	public static void resetInstance() {
		instance = null;
	}

	private class Rule {
		private int type;
		private int flags;
		private String options;

		Rule(String[] arrayOfString) {
			if (arrayOfString != null) {
				type = Integer.parseInt(arrayOfString[1]);
				flags = Integer.parseInt(arrayOfString[2]);
				options = joinOptions(arrayOfString);
			}
		}

		/**
		 * Fields from index 3 on are joined again with commas, because the line split broke up
		 * options that contained commas. For example, "h,0,1,a,b" gives "a,b".
		 */
		private String joinOptions(String[] paramArrayOfString) {
			StringBuilder localStringBuilder = new StringBuilder();
			if (paramArrayOfString != null)
				for (int i = 3; i < paramArrayOfString.length; i++) {
					localStringBuilder.append(paramArrayOfString[i]);
					if (paramArrayOfString.length > 4) {
						if (i >= paramArrayOfString.length - 1)
							continue;

						localStringBuilder.append(",");
					}
				}
			return localStringBuilder.toString();
		}
	}
}
