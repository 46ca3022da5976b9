/*
 * Simple XML model, read non-strictly so unknown elements are skipped, holding a guidance URL, a
 * debug URL and a Record list.
 */
package jp.wellavio.android.wificonnect.help;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class Guidance
{
	// URL (ガイダンス用)
	@Element(name="url")
	public String url;

	// デバッグ用URL
	@Element(name="url_debug")
	public String url_debug;

	@ElementList
	public List<Record> list;

};
