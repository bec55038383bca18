/*
 * Decides whether a web request should be blocked, and builds page scripts that hide, remove or
 * click ad elements, using three rule files read from app storage. loadRules turns each filter
 * line into a regular expression and indexes it by its 8-character windows in suffixToPattern and
 * suffixToOptions; it sends element-hiding lines to pageBlockRules. shouldBlock looks up the
 * windows of a request URL and caches the answer for each URL. loadExtraRules groups
 * comma-separated lines into Rule objects per host, and buildAdblockScript turns these into one
 * JavaScript module for a matching page. Each load method clears its own maps before refilling
 * them, so the matching query finds nothing until that load has run.
 */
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
	/**
	 * Keyed and valued by the same regex pattern. It marks patterns that reached a window starting
	 * with '*' during indexPattern, so that such a window stores options only once per pattern.
	 */
	private HashMap<String, String> wildcardHosts = new HashMap();
	/**
	 * Maps each 8-character window of an indexed regex to the first pattern that claimed it; a
	 * later pattern never overwrites a claimed window.
	 */
	private HashMap<String, String> suffixToPattern = new HashMap();
	/**
	 * Option string for each window: the rule kind (uri or fulluri) plus any text after '$'.
	 * checkRuleOptions reads it using the window that found the pattern.
	 */
	private HashMap<String, String> suffixToOptions = new HashMap();
	/**
	 * URLs already counted by addVisitedUrl; only the synchronized add and clear methods touch it.
	 */
	private ArrayList<String> visitedUrls = new ArrayList();
	/**
	 * Element-hiding selectors per domain, joined with " , " by addPageRule.
	 */
	private HashMap<String, String> pageBlockRules = new HashMap();
	/**
	 * Holds "1" for blocked and "0" for allowed, keyed by request URL, as written by shouldBlock.
	 */
	private HashMap<String, String> urlBlockCache = new HashMap();
	/**
	 * Hosts taken from the whitelist file, with no duplicates.
	 */
	private ArrayList<String> whitelistedHosts = new ArrayList();
	/**
	 * Rules from the extra rules file, keyed by the first comma field of each line and kept in
	 * file order.
	 */
	private ConcurrentHashMap<String, ArrayList<Rule>> rulesByHost = new ConcurrentHashMap();

	/**
	 * Private so that instances come only from getInstance.
	 */
	private AdBlockEngine() {
	}

	/**
	 * Drops trailing characters at or below ' ' (space, tab, newline and other control
	 * characters). Null or empty input gives "". For example "ad.js \t" becomes "ad.js"; the same
	 * string is returned when nothing needs trimming.
	 */
	private String trimRight(String text) {
		String result;
		if (TextUtils.isEmpty(text)) {
			result = "";
		} else {
			int end = text.length();
			char[] chars = text.toCharArray();
			while (end > 0) {
				char ch = chars[(end - 1)];
				if (ch > ' ') {
					break;
				}
				end--;
			}
			if (end < text.length())
				result = text.substring(0, end);
			else
				result = text;
		}
		return result;
	}

	/**
	 * Adds one to both the single_calculate and all_calculate counters in AdblockPrefs;
	 * addVisitedUrl calls it once for each new URL.
	 */
	private void recordCalculation() {
		int singleCount = AdblockPrefs.getCounter("single_calculate");
		AdblockPrefs.setCounter(singleCount + 1, "single_calculate");
		int allCount = AdblockPrefs.getCounter("all_calculate");
		AdblockPrefs.setCounter(allCount + 1, "all_calculate");
	}

	/**
	 * Splits a line on commas and appends a Rule under fields[0]. The Rule constructor parses
	 * fields[1] and fields[2] as integers, so a line with fewer than three fields or non-numeric
	 * values throws, and the catch in loadExtraRules then ends its read loop.
	 */
	private void addRuleLine(String line) {
		if (!TextUtils.isEmpty(line)) {
			String[] fields = line.split(",");
			if (!rulesByHost.containsKey(fields[0])) {
				ArrayList rules = new ArrayList();
				rules.add(new Rule(fields));
				rulesByHost.put(fields[0], rules);
			} else {
				rulesByHost.get(fields[0]).add(new Rule(fields));
			}
		}
	}

	/**
	 * Classifies one filter line and returns the regex it was indexed under, or null for lines
	 * that are skipped or stored elsewhere. Empty lines, lines starting with a space or '!', '@@'
	 * exception lines and '[' header lines give null. After trimming, lines starting with '#' go
	 * to parseExtendedRule and lines holding '##' or '#' become page selector rules. All other
	 * lines are indexed as URL patterns: the '||' and '|' prefixes mark fulluri, and plain lines
	 * mark uri.
	 */
	private String parseRule(String line) {
		String regex = null;
		if (line != null)
			if (line.length() == 0) {
				regex = null;
			} else if ((line.charAt(0) == ' ') || (line.charAt(0) == '!')) {
				regex = null;
			} else if (line.charAt(0) > 0) {
				if ((line.charAt(0) == '@') && (line.charAt(1) == '@')) {
					// exception rules (@@) are skipped
				} else {
					if (line.charAt(0) == '[') {
						return null;
					}
					String trimmed = trimRight(line);
					if ((trimmed.charAt(0) == '#') && (trimmed.charAt(0) == '#')) {
						parseExtendedRule(trimmed);
					} else if (trimmed.charAt(0) == '#') {
						regex = null;
					} else {
						// For example "example.com##.ad-banner" is split at "##" into the domain
						// example.com and the selector .ad-banner.
						if (trimmed.contains("##")) {
							addSplitRule(trimmed, "##");
						} else {
							if (trimmed.indexOf('#') > -1) {
								addSplitRule(trimmed, "#");
							} else if ((trimmed.charAt(0) == '|') && (trimmed.charAt(1) == '|')) {
								// Example: "||ads.example.com^" is indexed as "ads.example.com^"
								// with option type fulluri; globToRegex later drops the '^'.
								regex = indexRule("fulluri", trimmed.substring(2));
							} else if (trimmed.charAt(0) == '|') {
								regex = indexRule("fulluri", trimmed.substring(1));
							} else {
								regex = indexRule("uri", trimmed);
							}
						}
					}
				}
			}

		return regex;
	}

	/**
	 * Stores the host UrlUtils.extractHost returns for the line, skipping a host already in the
	 * list; the lookup is a linear scan.
	 */
	private void addWhitelistDomain(String domain) {
		String host = UrlUtils.extractHost(domain);
		if (!whitelistedHosts.contains(host)) {
			whitelistedHosts.add(host);
		}
	}

	/**
	 * Double-checked locking. The volatile field lets the unsynchronized first check see a fully
	 * built instance, and the second check inside the lock stops two threads from each creating
	 * one.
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

	/**
	 * Compiles the regex on every call with ORO's case-insensitive flag (1) and tests whether it
	 * occurs anywhere in input, not whether it matches the whole string. A malformed regex or any
	 * other exception is printed and gives false, so such a rule never matches.
	 */
	private boolean matchesRegex(String regex, String input) {
		try {
			Pattern pattern = new Perl5Compiler().compile(regex, 1);
			boolean matched = new Perl5Matcher().contains(new PatternMatcherInput(input), pattern);
			return matched;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Appends selector to any selectors already stored for the domain; for example ".ad" then
	 * "#top" for a.com leaves ".ad , #top".
	 */
	private void addPageRule(String domain, String selector) {
		String existing = pageBlockRules.get(domain);
		if (existing != null) {
			existing = existing + " , " + selector;
			pageBlockRules.put(domain, existing);
		} else {
			pageBlockRules.put(domain, selector);
		}
	}

	/**
	 * Returns true when an indexed pattern that shares an 8-character window with the request URL
	 * passes checkRuleOptions. The URL goes through globToRegex first so it gets the same escaping
	 * as the stored patterns; for example '?' becomes "\?", which lets windows be compared as
	 * plain strings. A request equal to the page URL is never blocked, and a converted URL shorter
	 * than 8 characters yields no windows and so returns false.
	 */
	private boolean isBlockedByRules(String requestUrl, String pageUrl) {
		boolean blocked = false;
		if (TextUtils.equals(requestUrl, pageUrl)) {
			Logger2.warn("wb", "......is page url can not block.....");
		} else {
			List checkedPatterns = new ArrayList();
			String regexUrl = globToRegex(requestUrl);
			if (regexUrl != null) {
				// look up every 8-character window of the url among the indexed rule suffixes
				for (int i = regexUrl.length() - 8; i >= 0; i--) {
					// For a 10-character converted URL the windows start at 2, 1 and 0, so the
					// scan runs from the end of the URL toward its start.
					String window = regexUrl.substring(i, i + 8);
					String pattern = suffixToPattern.get(window);
					// A pattern can be stored under many windows, so checkedPatterns makes sure each
					// pattern is tested only once per url.
					if ((pattern != null) && (!checkedPatterns.contains(pattern))) {
						blocked = checkRuleOptions(pattern, window, requestUrl, pageUrl);
						if (blocked) {
							break;
						}
						// A pattern is recorded only after it fails the check, since a passing
						// pattern has already ended the loop.
						checkedPatterns.add(pattern);
					}
				}
			}
		}
		return blocked;
	}

	/**
	 * Maps a Rule's action code to a name. buildScript uses it only to reject codes outside 0 to
	 * 5, which give "unknow". Codes 0 and 1 share the name removeChild.
	 */
	private String actionName(int action) {
		String name;
		if ((action == 0) || (action == 1)) {
			name = "removeChild";
		} else {
			if (action == 2) {
				name = "click_event";
			} else {
				if (action == 3) {
					name = "removePreSibling";
				} else {
					if (action == 4) {
						name = "removeNextSibling";
					} else {
						if (action == 5)
							name = "removeChildSibling";
						else
							name = "unknow";
					}
				}
			}
		}
		return name;
	}

	/**
	 * Maps a Rule's element lookup type: 0 means class name and 1 means id. Any other value gives
	 * "unknow", which makes buildScript return null.
	 */
	private String getElementMethod(int type) {
		String method;
		if (type == 0)
			method = "getElementByClassName";
		else if (type == 1)
			method = "getElementById";
		else
			method = "unknow";
		return method;
	}

	/**
	 * Receives trimmed filter lines starting with '#' from parseRule and takes the text after the
	 * first two characters. A selector containing an apostrophe (char code 39) makes it return at
	 * once.
	 */
	private void parseExtendedRule(String rule) {
		if (TextUtils.isEmpty(rule))
			return;
		String selector = rule.substring(2);
		if (selector.indexOf(39) > -1)
			return;
		if (selector.indexOf(':') > -1) {
			matchesRegex(".*\\[.*:.*\\].*", selector);
		}

	}

	private String findHostKey(String url) {
		if ((url != null) && (rulesByHost != null) && (!rulesByHost.isEmpty())) {
			for (String key : ((AbstractMap<String, ArrayList<Rule>>) rulesByHost).keySet()) {
				if (TextUtils.isEmpty(key))
					continue;

				if (((key.startsWith("http")) && (url.startsWith(key)))
						|| url.startsWith("http://" + key)
						|| url.startsWith("https://" + key))
					return key;
			}
		}
		return null;
	}

	/**
	 * Splits a selector rule at the first separator into a domain part and a selector, then files
	 * the selector under each domain through addPageRule. Selectors holding an apostrophe are
	 * dropped, as are selectors with ':' unless the colon sits inside square brackets, as in
	 * "div[style*=top:0]". A domain list is split on commas with limit -1; empty entries and
	 * "~pregecko2" are skipped, and the rest are trimmed. Example: "a.com, b.com##.ad" stores
	 * ".ad" under a.com and b.com.
	 */
	private void addSplitRule(String rule, String separator) {
		if ((!TextUtils.isEmpty(rule)) && (!TextUtils.isEmpty(separator))) {

			String[] parts = rule.split(separator, 2);
			if ((parts != null) && (parts.length > 1) && (parts[1].indexOf('\'') <= -1) && (((parts[1].indexOf(':') <= -1) || (matchesRegex(".*\\[.*:.*\\].*", parts[1])))))
				if (parts[0].indexOf(',') > -1) {
					String[] domains = parts[0].split(",", -1);
					if (domains != null)
						for (int j = 0; j < domains.length; j++) {
							String domain = domains[j];
							// A negated domain with a leading '~' is skipped, so its selectors are
							// not stored under its key.
							if (!TextUtils.isEmpty(domain) && !TextUtils.equals(domain, "~pregecko2")) {
								if (domain.charAt(0) != '~')
									addPageRule(domain.trim(), parts[1]);
							}
						}
				} else {
					addPageRule(parts[0], parts[1]);
				}
		}
	}

	/**
	 * Makes the final decision for a pattern found through windowKey. It returns false when the
	 * page URL equals the request (ignoring case) or itself matches the pattern, and when the
	 * pattern does not match the request. Otherwise it returns true, unless the options stored for
	 * the window hold a "domain=~" list naming the page's host.
	 */
	private boolean checkRuleOptions(String pattern, String windowKey, String requestUrl, String pageUrl) {
		boolean blocked;
		if ((pageUrl != null) && (((pageUrl.equalsIgnoreCase(requestUrl)) || (matchesRegex(pattern, pageUrl))))) {
			Logger2.warn("wb", "page url can not block.....");
			blocked = false;
		} else {
			if (!matchesRegex(pattern, requestUrl)) {
				blocked = false;
			} else {
				String options = suffixToOptions.get(windowKey);
				if ((options != null) && (matchesRegex(",third-party", options)) && (pageUrl != null) && (matchesRegex(pattern, pageUrl)))
					blocked = false;
				else {
					if ((options != null) && (pageUrl != null)) {
						Logger2.debug("AdBlockApi", "check rule opts:" + options + " page_uri:" + pageUrl);
						String[] optionParts = options.split(",");
						for (int j = 0; j < optionParts.length; j++) {
							String option = optionParts[j];
							// Only option parts holding "domain=~" are read; a plain "domain="
							// list without '~' does not limit blocking here.
							if ((option != null) && (option.contains("domain=~"))) {
								String domainOption = optionParts[j];
								// 8 is the length of "domain=~". Example: options
								// "uri,domain=~a.com|~b.com" give exceptList "a.com|~b.com", whose
								// entries become a.com and b.com once the leading '~' is removed.
								String exceptList = domainOption.substring(8 + domainOption.indexOf("domain=~"));
								Logger2.debug("AdBlockApi", "exceptUrl:" + exceptList);
								if (!TextUtils.isEmpty(exceptList)) {
									String[] exceptDomains = exceptList.split("\\|");
									for (int k = 0; k < exceptDomains.length; k++) {
										String entry = exceptDomains[k];
										String domain;
										if ((entry != null) && (entry.startsWith("~")))
											domain = entry.substring(1);
										else
											domain = entry;

										// When extractHost finds no host in an entry, the bare
										// entry is compared with the page host instead; either
										// match means the request is not blocked.
										String host = UrlUtils.extractHost(domain);
										if (TextUtils.isEmpty(host)) {
											if (TextUtils.equals(domain, UrlUtils.extractHost(pageUrl))) {
												Logger2.debug("AdBlockApi", "匹配到规则例外的站点，不拦截");
												return false;
											}
										} else if (TextUtils.equals(host, UrlUtils.extractHost(pageUrl))) {
											Logger2.debug("AdBlockApi", "匹配到规则例外的站点，不拦截");
											return false;
										}
									}
								}
							}
						}
					}
					blocked = true;
				}
			}
		}
		return blocked;
	}

	/**
	 * Registers a converted pattern under each 8-character window it can own, scanning from its
	 * end. Windows containing '*' are never owned, and a window owned by an earlier pattern stays
	 * with it. A pattern shorter than 8 characters gets no window, so isBlockedByRules can never
	 * reach it. Patterns written as /.../ with ^, $ or * inside are not indexed at all.
	 */
	private void indexPattern(String pattern, String options) {
		if (pattern == null)
			return;
		int i = pattern.length();
		boolean isRegexLiteral = matchesRegex("^/.*[\\^\\$\\*].*/$", pattern);
		if (isRegexLiteral)
			return;
		int ownedWindows = 0;
		String window;
		// index the pattern under every 8-character window that has no wildcard
		for (i -= 8; i >= 0; i--) {
			window = pattern.substring(i, i + 8);
			boolean hasWildcard = matchesRegex("[\\*]", window);
			if ((hasWildcard) || (suffixToPattern.get(window) != null)) {
				// globToRegex writes '*' as ".*", so a window starting with '*' begins right after
				// that dot. The first such window of a pattern stores the pattern's options and
				// marks the pattern in wildcardHosts.
				boolean startsWithWildcard = matchesRegex("^\\*", window);
				if ((!startsWithWildcard) || (wildcardHosts.get(pattern) != null))
					continue;

				wildcardHosts.put(pattern, pattern);
				suffixToOptions.put(window, options);
				continue;
			}

			// Example: "ads.example.com/banner" has 22 characters, so its windows start at 14 down
			// to 0, fifteen in all, each claimed here unless already taken.
			suffixToPattern.put(window, pattern);
			suffixToOptions.put(window, options);
			ownedWindows++;
		}
		// ownedWindows counts the windows this pattern owns. A pattern that owns more than one window is
		// taken out of wildcardHosts.
		if ((ownedWindows > 1) && (wildcardHosts.get(pattern) != null))
			wildcardHosts.remove(pattern);

	}

	/**
	 * Splits a URL rule on '$' (keeping empty pieces), appends the text after it to the option
	 * string, then converts the body with globToRegex and indexes it. Example:
	 * "ads/banner$script,third-party" gives body "ads/banner" and options
	 * "uri,script,third-party". With two '$' and both later pieces non-empty, the middle piece is
	 * joined back onto the body. Returns "" for empty arguments, and null for rules starting with
	 * '$' or whose options mention subdocument in any letter case.
	 */
	private String indexRule(String ruleOptionType, String rule) {
		String result = "";
		if ((!TextUtils.isEmpty(rule)) && (!TextUtils.isEmpty(ruleOptionType))) {
			String[] parts = rule.split("\\$", -1);
			if (TextUtils.equals(parts[0], ""))
				return null;

			String body = parts[0];
			if ((parts.length > 2) && (!TextUtils.equals(parts[1], "")) && (!TextUtils.equals(parts[2], ""))) {
				body = parts[0] + parts[1];
				ruleOptionType = ruleOptionType + "," + parts[2];
			} else if ((parts.length > 1) && (!TextUtils.equals(parts[1], ""))) {
				body = parts[0];
				ruleOptionType = ruleOptionType + "," + parts[1];
			}

			if (matchesRegex("subdocument", ruleOptionType))
				return null;

			String regex = globToRegex(body);
			indexPattern(regex, ruleOptionType);
			result = regex;

		}

		return result;
	}

	/**
	 * Builds one JavaScript block for a Rule. Type 0 finds elements by class name and type 1 by
	 * id. The action picks removal (1), a synthetic click (2), hiding each match and removing its
	 * previous (3) or next (4) sibling, or raw script (5). The blocks use adClassList, adIdNode
	 * and adNumber, which are declared in the module preamble of buildAdblockScript. Returns null
	 * for null text, for codes that actionName or getElementMethod cannot name, and for pairs that
	 * no branch handles.
	 */
	private String buildScript(int type, int action, String ruleText) {
		String script = null;
		if (ruleText == null)
			return script;
		if ((TextUtils.equals(getElementMethod(type), "unknow")) || (TextUtils.equals(actionName(action), "unknow")))
			return script;
		if (action == 1) {
			if (type == 0) {
				StringBuilder builder = new StringBuilder("adClassList = document.getElementsByClassName(\"");
				builder.append(ruleText);
				builder.append("\"); ");
				builder.append(" if(adClassList!=null && adClassList.length>0) ");
				// Walks the class list from its last item because getElementsByClassName returns a
				// live collection: removing a node shifts the later items down, and a forward loop
				// would skip them.
				builder.append(" { var len =adClassList.length; for (var  i=len-1;i>=0;i--)");
				builder.append(" { var aNode = adClassList[i]; aNode.style.display = 'none'; aNode.parentNode.removeChild(aNode); adNumber=adNumber+1; } ");
				builder.append(" } ");
				script = builder.toString();
			}
			if (type == 1) {
				StringBuilder builder = new StringBuilder("adIdNode = document.getElementById(\"");
				builder.append(ruleText);
				builder.append("\"); ");
				builder.append(" if(adIdNode!=null) ");
				builder.append(" {  adIdNode.parentNode.removeChild(adIdNode); adNumber=adNumber+1; } ");
				script = builder.toString();
			}
			if (type == 2) {
				StringBuilder builder = new StringBuilder("adIdNode = document.getElementById(\"");
				builder.append(ruleText);
				builder.append("\"); ");
				builder.append(" if(adIdNode!=null && adIdNode.parentNode!=null && adIdNode.parentNode.parentNode!=null) ");
				builder.append(" {  adIdNode.parentNode.parentNode.removeChild(adIdNode.parentNode); adNumber=adNumber+1; } ");
				script = builder.toString();
			}

		} else if (action == 2) {
			if (type == 0) {
				StringBuilder builder = new StringBuilder("adClassList = document.getElementsByClassName(\"");
				builder.append(ruleText);
				builder.append("\"); ");
				builder.append(" if( adClassList.length>0 && adClassList[0]!=null ) ");
				// Only the first element with the class gets the click; initEvent with true, true
				// makes the event bubble and be cancelable.
				builder.append(" {  var evt = document.createEvent(\"MouseEvents\");   evt.initEvent(\"click\", true, true);  adClassList[0].dispatchEvent(evt); adNumber=adNumber+1; } ");
				script = builder.toString();
			}

			if (type == 1) {
				StringBuilder builder = new StringBuilder("adIdNode = document.getElementById(\"");
				builder.append(ruleText);
				builder.append("\"); ");
				builder.append(" if(adIdNode!=null) ");
				builder.append(" {  var evt = document.createEvent(\"MouseEvents\");   evt.initEvent(\"click\", true, true);  adIdNode.dispatchEvent(evt); adNumber=adNumber+1; } ");
				script = builder.toString();

			}
		} else if (action == 3) {
			if (type == 0) {
				StringBuilder builder = new StringBuilder("adClassList = document.getElementsByClassName(\"");
				builder.append(ruleText);
				builder.append("\"); ");
				builder.append(" if(adClassList!=null && adClassList.length>0) ");
				builder.append(" { var len =adClassList.length; for (var  i=len-1;i>=0;i--)");
				builder.append(" { var aNode = adClassList[i]; aNode.style.display = 'none'; if(aNode.previousSibling!=null){ aNode.previousSibling.parentNode.removeChild(aNode.previousSibling);} adNumber=adNumber+1; } ");
				builder.append(" } ");
				script = builder.toString();
			}

			if (type == 1) {
				StringBuilder builder = new StringBuilder("adIdNode = document.getElementById(\"");
				builder.append(ruleText);
				builder.append("\"); ");
				builder.append(" if(adIdNode!=null && adIdNode.previousSibling!=null) ");
				builder.append(" {  adIdNode.previousSibling.parentNode.removeChild(adIdNode.previousSibling);} ");
				script = builder.toString();
			}
		} else if (action == 4) {
			if (type == 0) {
				StringBuilder builder = new StringBuilder("adClassList = document.getElementsByClassName(\"");
				builder.append(ruleText);
				builder.append("\"); ");
				builder.append(" if(adClassList!=null && adClassList.length>0) ");
				builder.append(" {");
				builder.append("var len =adClassList.length; for (var  i=len-1;i>=0;i--)");
				builder.append("{ var aNode = adClassList[i]; aNode.style.display = 'none'; if(aNode.nextSibling!=null){ aNode.nextSibling.parentNode.removeChild(aNode.nextSibling);} adNumber=adNumber+1;}");
				builder.append("} ");
				script = builder.toString();
			}
			if (type == 1) {
				StringBuilder builder = new StringBuilder("adIdNode = document.getElementById(\"");
				builder.append(ruleText);
				builder.append("\"); ");
				builder.append(" if(adIdNode!=null && adIdNode.nextSibling!=null) ");
				builder.append(" {  adIdNode.nextSibling.parentNode.removeChild(adIdNode.nextSibling);adNumber=adNumber+1;} ");
				script = builder.toString();
			}

		} else if (action == 5) {
			if (type == 1) {
				// the rule text itself is used as the script
				script = ruleText;
			}
		}

		return script;
	}

	private String globToRegex(String glob) {
		StringBuilder regex = new StringBuilder();
		if (TextUtils.isEmpty(glob)) {
			return null;
		} else {
			if (glob.charAt(0) == '*')
				glob = glob.substring(1);
			if (glob.length() == 0)
				return null;
			int i = 0;
			do {
				char c = glob.charAt(i);
				if (c != '+') {
					if (c != '|') {
						if (c != ']') {
							if (c != '^') {
								switch (c) {
									case '?':
										regex.append("\\?");
										break;
									case '*':
										regex.append(".*");
										break;
									case '[':
										regex.append("\\[");
										break;
									case '(':
										regex.append("\\(");
										break;
									case ')':
										regex.append("\\)");
										break;
									default:
										regex.append(glob.charAt(i));
										break;
								}

							}
						} else {
							regex.append("\\]");
						}
					}
				}
				i++;
				if (i >= glob.length())
					break;

			}
			while (true);
			int end = regex.length();
			// The length > 1 check keeps end - 2 from going negative.
			if ((regex.length() > 1) && (regex.charAt(end - 1) == '*')) {
				end += -2;
				if (regex.charAt(end) == '.')
					regex = new StringBuilder(regex.substring(0, end));
			}
		}

		return regex.toString();
	}

	/**
	 * Hands the three rule files under js/ to CloudRuleManager.loadAssetRules. Their file names
	 * match those that loadRules, loadExtraRules and loadWhitelist open with openFileInput. A null
	 * context does nothing.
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
	 * Counts each distinct URL once through recordCalculation; the list grows until
	 * clearVisitedUrls runs, and contains is a linear scan.
	 */
	public synchronized void addVisitedUrl(String url) {
		if (!visitedUrls.contains(url)) {
			recordCalculation();
			visitedUrls.add(url);
		}
	}

	/**
	 * Replaces rulesByHost with the lines of libadblockextrules.txt from app storage. A missing
	 * file or a failing line is printed and stops reading, keeping what was added so far. The
	 * return inside the loop still runs finally, which closes the reader.
	 */
	public void loadExtraRules() {
		Context mContext = CompatBrowser.getApplication();
		if (mContext == null)
			return;

		clearRulesByHost();
		BufferedReader reader = null;
		try {
			FileInputStream fileStream = mContext.openFileInput("libadblockextrules.txt");
			InputStreamReader streamReader = new InputStreamReader(fileStream);
			reader = new BufferedReader(streamReader);
			while (true) {
				String line = reader.readLine();
				if (line != null) {
					addRuleLine(line);
					continue;
				}
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the URL pattern index and page selector rules from libadblockrules.txt. Unlike
	 * loadExtraRules, an exception from one line is caught inside the loop, so the remaining lines
	 * are still read.
	 */
	public void loadRules() {
		Context mContext = CompatBrowser.getApplication();
		if (mContext == null)
			return;

		clearRuleMaps();
		BufferedReader reader = null;
		try {
			FileInputStream fileStream = mContext.openFileInput("libadblockrules.txt");
			InputStreamReader streamReader = new InputStreamReader(fileStream);
			reader = new BufferedReader(streamReader);
			while (true) {

				String line = reader.readLine();
				if (line != null) {
					try {
						parseRule(line);
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				}
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds whitelistedHosts from libadwhitedomainrules.txt, reducing each line to its host.
	 */
	public void loadWhitelist() {
		Context mContext = CompatBrowser.getApplication();
		if (mContext == null)
			return;

		clearWhitelist();
		BufferedReader reader = null;
		try {
			FileInputStream fileStream = mContext.openFileInput("libadwhitedomainrules.txt");
			InputStreamReader streamReader = new InputStreamReader(fileStream);
			reader = new BufferedReader(streamReader);
			while (true) {
				String line = reader.readLine();
				if (line != null) {
					addWhitelistDomain(line);
					continue;
				}
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Answers from urlBlockCache when it can; otherwise it runs isBlockedByRules and stores "1" or
	 * "0". The cache key is the request URL alone, so the answer worked out with the first page
	 * URL is reused for that request on any later page.
	 */
	public boolean shouldBlock(String requestUrl, String pageUrl) {
		boolean blocked = true;
		String cached = urlBlockCache.get(requestUrl);
		if (cached != null) {
			if (cached.charAt(0) != '0')
				return blocked;
			return false;
		}
		if (isBlockedByRules(requestUrl, pageUrl)) {
			urlBlockCache.put(requestUrl, "1");
			return blocked;
		}
		urlBlockCache.put(requestUrl, "0");
		return false;
	}

	/**
	 * Compares the host from UrlUtils.extractHost with the whitelist entries by exact string
	 * equality. Null or empty input, or an empty host, gives false.
	 */
	public boolean isWhitelisted(String url) {
		boolean whitelisted = false;
		if (TextUtils.isEmpty(url)) {
			return whitelisted;
		}
		String host = UrlUtils.extractHost(url);
		if (!TextUtils.isEmpty(host)) {
			if (whitelistedHosts.contains(host)) {
				whitelisted = true;
			}
		}
		return whitelisted;
	}

	/**
	 * Builds the universalAdbModule script for a page. It finds the host key for url, turns each
	 * of that key's Rules into a block with buildScript, and appends the blocks to the body of
	 * my.start. Returns null when url is null, no key matches, or no Rule yields a block. Each
	 * pass looks the key and list up again and advances i whether or not a block was produced.
	 */
	public synchronized String buildAdblockScript(String url) {
		String script = null;
		String moduleScript = "universalAdbModule =(function(){var my = {}; var adbTimeoutId = null;  var adClassList;var adIdNode;var adNumber=0;var adTime=0;var adAfterFinish=0; var isOnLoad=false;function setAdbTimer_internal() {adTime=adTime+1;adbTimeoutId = setTimeout(function(){my.start(); },200);};my.totalAdBlocker = 0;my.setOnLoad = function() {isOnLoad = true;};my.setAdTimeZero = function() {adTime = 0;};my.setAdbTimer = function() {setAdbTimer_internal(); };my.canCelTimeout = function() {clearTimeout(adbTimeoutId);};my.start = function() {var ad_start=new Date().getTime();";
		int i = 0;
		boolean hasScript = false;
		if (url != null) {
			do {
				if (rulesByHost == null)
					break;
				String hostKey = findHostKey(url);
				if (hostKey == null)
					break;
				ArrayList rules = rulesByHost.get(hostKey);
				if (rules == null)
					break;

				if (i < rules.size()) {
					Rule rule = (Rule) rules.get(i);
					String ruleScript = buildScript(rule.type, rule.flags, rule.options);
					if (ruleScript != null) {
						moduleScript = moduleScript + ruleScript;
						hasScript = true;
						i++;
						continue;
					}
					i++;
					continue;

				} else {
					if (!hasScript)
						break;

					// The tail closes my.start. While window.stopAdTimer is undefined, start
					// schedules itself again after 200 ms. Once it is defined, three more runs
					// happen and rescheduling then stops; stopAdTimer is set to 0 only if total
					// time stayed within 500 ms and runs within 25. Removed counts are reported
					// through window.universaladb.showAdbNumber.
					script = moduleScript + " if (window.stopAdTimer!=undefined)" + "{" + "if(adAfterFinish<3)" + " {++adAfterFinish;" + "setAdbTimer_internal();} else" + " {if (this.totalAdBlocker>500 || adTime >25)" + "{ console.log(this.totalAdBlocker+'ms ' +' counts:' +adTime);} else" + "{ window.stopAdTimer=0;console.log('ad block timer cleared');}}} else" + " {setAdbTimer_internal(); }" + "  if(adNumber>0){window.universaladb.showAdbNumber(adNumber);adNumber=0; }" + " var ad_end = new Date().getTime();var delta=ad_end-ad_start;this.totalAdBlocker += delta; console.log(adTime+':'+delta+'ms');  };" + " return my; }());";
					break;
				}
			}
			while (true);

		}

		return script;

	}

	/**
	 * For each local ad rule key contained in url, defines dispatchLocalAd and calls it for each
	 * (ad URL, tag) pair. The script finds the first link whose unescaped href equals the ad URL,
	 * equals the ad URL plus '/', or is contained in it, then tries the same over img src. From
	 * that element it climbs through up to 11 nodes and hides the first whose trimmed id or class
	 * name equals the tag. Returns "" when no key matches.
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
				sb.append("for(var i=0;i<=10;i++){if(el.id.replace(/^\\s+|\\s+$/gm,\"\")==tag||el.className.replace(/^\\s+|\\s+$/gm,\"\")==tag){el.style.display=\"none\";return}el=el.parentNode}");
				sb.append("}");
				sb.append("};");
				List<Pair<String, String>> list = items.get(key);
				for (Pair<String, String> pair : list) {
					String adUrl = pair.first;
					String flag = pair.second;
					// The tag is passed without its first character, so a flag "xbanner" is
					// compared as "banner".
					sb.append("dispatchLocalAd(\"").append(adUrl).append("\",\"").append(flag.substring(1)).append("\");");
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

	/**
	 * Clears only the maps that loadRules fills; urlBlockCache and whitelistedHosts keep their
	 * entries.
	 */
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
	 * Drops the shared instance without taking the lock. The next getInstance builds a new engine
	 * with empty maps, so the rules must be loaded again.
	 */
	public static void resetInstance() {
		instance = null;
	}

	/**
	 * Holds one line of the extra rules file: type picks the element lookup, flags is the action
	 * code passed to buildScript, and options is the selector or script text.
	 */
	private class Rule {
		private int type;
		private int flags;
		private String options;

		/**
		 * Example: "m.a.com,0,1,ad-box" gives type 0, flags 1 and options "ad-box".
		 */
		Rule(String[] fields) {
			if (fields != null) {
				type = Integer.parseInt(fields[1]);
				flags = Integer.parseInt(fields[2]);
				options = joinOptions(fields);
			}
		}

		/**
		 * Rejoins fields 3 onward with commas, restoring commas that the split in addRuleLine
		 * removed from selector or script text. A single field is appended alone, and fewer than
		 * four fields give "". Example: fields from "h,1,5,a,b" give "a,b".
		 */
		private String joinOptions(String[] fields) {
			StringBuilder builder = new StringBuilder();
			if (fields != null)
				for (int i = 3; i < fields.length; i++) {
					builder.append(fields[i]);
					if (fields.length > 4) {
						if (i >= fields.length - 1)
							continue;

						builder.append(",");
					}
				}
			return builder.toString();
		}
	}
}
