// A small Markdown converter: headings, paragraphs, quotes, lists, task items, fenced code,
// rules, bold, italic, strike, inline code, links and images.
function esc(s) {
  return s.replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;");
}
function inline(s) {
  var codes = [];
  s = esc(s).replace(/`([^`]+)`/g, function (m, c) { codes.push(c); return "\u0000" + (codes.length - 1) + "\u0000"; });
  s = s.replace(/!\[([^\]]*)\]\(([^)\s]+)\)/g, '<img alt="$1" src="$2">')
       .replace(/\[([^\]]+)\]\(([^)\s]+)\)/g, '<a href="$2">$1</a>')
       .replace(/\*\*([^*]+)\*\*/g, "<strong>$1</strong>")
       .replace(/\*([^*]+)\*/g, "<em>$1</em>")
       .replace(/~~([^~]+)~~/g, "<del>$1</del>");
  return s.replace(/\u0000(\d+)\u0000/g, function (m, i) { return "<code>" + codes[i] + "</code>"; });
}
function markdownToHtml(text) {
  var lines = text.replace(/\r\n?/g, "\n").split("\n");
  var out = [], para = [], list = null, i, m;
  function flush() {
    if (para.length) { out.push("<p>" + inline(para.join("\n")).replace(/\n/g, "<br>") + "</p>"); para = []; }
    if (list) { out.push("</" + list + ">"); list = null; }
  }
  for (i = 0; i < lines.length; i++) {
    var line = lines[i];
    if (/^```/.test(line)) {
      flush();
      var code = [];
      for (i++; i < lines.length && !/^```/.test(lines[i]); i++) code.push(esc(lines[i]));
      out.push("<pre><code>" + code.join("\n") + "</code></pre>");
    } else if ((m = /^(#{1,6})\s+(.*)$/.exec(line))) {
      flush();
      out.push("<h" + m[1].length + ">" + inline(m[2]) + "</h" + m[1].length + ">");
    } else if (/^\s*([-*_])(\s*\1){2,}\s*$/.test(line)) {
      flush();
      out.push("<hr>");
    } else if ((m = /^>\s?(.*)$/.exec(line))) {
      flush();
      out.push("<blockquote>" + inline(m[1]) + "</blockquote>");
    } else if ((m = /^\s*(?:([-*+])|(\d+)\.)\s+(.*)$/.exec(line))) {
      var tag = m[1] ? "ul" : "ol";
      if (para.length || (list && list !== tag)) flush();
      if (!list) { out.push("<" + tag + ">"); list = tag; }
      var item = m[3], task = /^\[([ xX])\]\s*(.*)$/.exec(item);
      out.push("<li>" + (task ? '<input type="checkbox" disabled' + (task[1] === " " ? "" : " checked") + "> " + inline(task[2]) : inline(item)) + "</li>");
    } else if (/^\s*$/.test(line)) {
      flush();
    } else {
      if (list) flush();
      para.push(line);
    }
  }
  flush();
  return out.join("\n");
}
function parseMarkdown(text) {
  var html = markdownToHtml(text);
  document.getElementById("content").innerHTML = html;
  if (window.android) window.android.getHtml(html);
  // 0 tells the caller the page is rendered (any other result makes it show the raw text).
  return 0;
}
