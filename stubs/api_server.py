#!/usr/bin/env python3
"""Stand-in for the app's own account and cloud-page server (the https://api.*.example:8086 hosts
the code names), which can't be had here. Written from the app's callers, standard library only.

Serves plain HTTP on 127.0.0.1. Start: python3 stubs/api_server.py PORT [STATE.json]
PORT 0 takes any free port; the chosen port is the first line of stdout. With STATE.json the users
and pages are loaded from and saved to that file, else they live in memory.

Every call is a POST of form fields (application/x-www-form-urlencoded); a trailing "?" is fine.
Replies are JSON: {code, info} or what the reading code parses. A session code comes from
/user/login (info) and is sent as `code` together with `username` by every other call; a wrong or
stale one gets 403. VIP is a purchase: /user/info answers vip "" and time "" until a test grants
it through an admin endpoint, POST /test/grantVip (username, days), which sets vip to the
user's objectId and time to today + days (yyyy-MM-dd; days <= 0 gives a day already begun/past).
Nothing in the app uploads todos, so a second admin endpoint, POST /test/addTodo (username,
content, time, isRepeat, isFinish), puts a backed-up todo on the server for /todo/query to answer.
"""
import datetime, json, os, secrets, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

PAGE_SIZE = 20
lock = threading.Lock()
state = {"users": {}, "sessions": {}, "pages": {}, "todos": [], "next": 1}
state_file = sys.argv[2] if len(sys.argv) > 2 else None


def now():
    return datetime.datetime.now().strftime("%Y-%m-%d %H:%M:%S")


def reply(code, info):
    return {"code": code, "info": info}


def by_name(name):
    return next((u for u in state["users"].values() if u["username"] == name), None)


def session(f):
    """The user whose session code is f['code'], if that session belongs to f['username']."""
    u = state["users"].get(state["sessions"].get(f.get("code", "")))
    return u if u and u["username"] == f.get("username") else None


def new_session(u):
    code = secrets.token_hex(16)
    state["sessions"][code] = u["objectId"]
    return code


def page_of(u, pid):
    # Notes pulled from the server keep "<id>new" as their onlineId (MarkQueryCallback) and send it back.
    p = state["pages"].get(pid) or state["pages"].get(pid[:-3] if pid.endswith("new") else None)
    return p if p and p["owner"] == u["objectId"] else None


def entity(p):
    return {"id": p["id"], "title": p["title"], "content": p["content"], "book": p["book"],
            "chara": p["chara"], "user": state["users"][p["owner"]]["username"],
            "updateTime": p["updateTime"], "share": p["share"]}


def own_pages(u, f, **match):
    ps = [p for p in state["pages"].values() if p["owner"] == u["objectId"]
          and all(p[k] == v for k, v in match.items())]
    return sorted(ps, key=lambda p: (p["updateTime"], int(p["id"])), reverse=True)


def paged(items, f):
    n = int(f.get("pageNum") or 0)
    return items[n * PAGE_SIZE:(n + 1) * PAGE_SIZE]


def distinct(values):
    return list(dict.fromkeys(values))


def register(f):
    name, pw = f.get("username", ""), f.get("code", "")
    if not name or not pw or by_name(name):
        return reply(403, "user has been register")
    oid = secrets.token_hex(5)
    state["users"][oid] = {"objectId": oid, "username": name, "password": pw, "email": "",
                           "vip": "", "time": "", "punch": 0, "punchTime": "",
                           "invite": secrets.token_hex(3).upper(), "invitedBy": ""}
    return reply(200, "register success")


def login(f):
    u = by_name(f.get("username", ""))
    if not u:
        return reply(404, "user not found")
    if u["password"] != f.get("code"):
        return reply(403, "username or password error")
    return reply(200, new_session(u))


def info(f, u):
    return {k: u[k] for k in ("objectId", "punch", "punchTime", "time", "username", "vip", "email")}


def update_user(f, u):
    other = by_name(f.get("name", ""))
    if not f.get("name") or (other and other is not u):
        return reply(403, "username has been used")
    u["username"] = f["name"]
    return reply(200, "success")


def update_email(f, u):
    u["email"] = f.get("email", "")
    return reply(200, "success")


def new_code(f):
    u = by_name(f.get("username", ""))
    if not u or u["password"] != f.get("code") or not f.get("newCode"):
        return reply(403, "password error")
    u["password"] = f["newCode"]
    state["sessions"] = {c: o for c, o in state["sessions"].items() if o != u["objectId"]}
    return reply(200, new_session(u))


def invite(f, u):
    inviter = next((v for v in state["users"].values() if v["invite"] == f.get("invite")), None)
    if not inviter or inviter is u or u["invitedBy"]:
        return reply(403, "invalid invite code")
    u["invitedBy"] = inviter["objectId"]
    return reply(200, "success")


def page_add(f, u):
    pid = str(state["next"])
    state["next"] += 1
    state["pages"][pid] = {"id": pid, "owner": u["objectId"], "title": f.get("Title", ""),
                           "content": f.get("Content", ""), "book": f.get("Book", ""),
                           "chara": f.get("Chara", ""), "updateTime": now(), "share": 0}
    return reply(200, pid)


def page_update(f, u):
    p = page_of(u, f.get("id", ""))
    if not p:
        return reply(101, "page not found")
    p.update(title=f.get("Title", ""), content=f.get("Content", ""), book=f.get("Book", ""),
             chara=f.get("Chara", ""), updateTime=now())
    return reply(200, p["id"])


def page_delete(f, u):
    p = page_of(u, f.get("id", ""))
    if not p:
        return reply(404, "page not found")
    del state["pages"][p["id"]]
    return reply(200, "success")


def page_one(f, u):
    p = page_of(u, f.get("id", ""))
    return entity(p) if p else reply(404, "page not found")


def page_share(f, u):
    p = page_of(u, f.get("id", ""))
    if not p:
        return reply(404, "page not found")
    p["share"] = 1
    return reply(200, p["id"])


def data(key, items):
    return {"code": 200, "info": "success", "data": {key: items}}


def grant_vip(f):
    u = by_name(f.get("username", ""))
    if not u:
        return reply(404, "user not found")
    u["vip"] = u["objectId"]
    u["time"] = (datetime.date.today() + datetime.timedelta(days=int(f.get("days") or 0))).isoformat()
    return reply(200, u["time"])


def add_todo(f):
    u = by_name(f.get("username", ""))
    if not u:
        return reply(404, "user not found")
    todo = {"id": state["next"], "content": f.get("content", ""), "time": f.get("time", ""),
            "isRepeat": int(f.get("isRepeat") or 0), "isFinish": int(f.get("isFinish") or 0)}
    state["next"] += 1
    state["todos"].append(dict(todo, owner=u["objectId"]))
    return reply(200, todo["id"])


OPEN = {"/user/register": register, "/user/login": login, "/user/newCode": new_code,
        "/test/grantVip": grant_vip, "/test/addTodo": add_todo}
SIGNED = {
    "/user/info": info,
    "/user/updateUser": update_user,
    "/user/updateEmail": update_email,
    "/active/invite": invite,
    "/active/invitedCode": lambda f, u: reply(200, u["invite"]),
    "/page/add": page_add,
    "/page/update": page_update,
    "/page/delete": page_delete,
    "/page/queryOne": page_one,
    "/page/share": page_share,
    "/page/query": lambda f, u: [entity(p) for p in paged(own_pages(u, f), f)],
    "/page/query/page": lambda f, u: data("Page", [entity(p) for p in paged(
        own_pages(u, f, book=f.get("book", ""), chara=f.get("chapter", "")), f)]),
    "/page/query/book": lambda f, u: data("Book", paged(distinct(p["book"] for p in own_pages(u, f)), f)),
    "/page/query/chapter": lambda f, u: data("Chapter", paged(distinct(
        p["chara"] for p in own_pages(u, f, book=f.get("book", ""))), f)),
    "/todo/query": lambda f, u: [{k: t[k] for k in ("id", "content", "time", "isRepeat", "isFinish")}
                                 for t in state["todos"] if t["owner"] == u["objectId"]],
}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_POST(self):
        url = urlsplit(self.path)
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        f = dict(parse_qsl(url.query, keep_blank_values=True))
        f.update(parse_qsl(body, keep_blank_values=True))
        with lock:
            if url.path in OPEN:
                out = OPEN[url.path](f)
            elif url.path in SIGNED:
                u = session(f)
                out = SIGNED[url.path](f, u) if u else reply(403, "login invalid")
            else:
                out = reply(404, "no such endpoint")
            if state_file:
                with open(state_file, "w") as fp:
                    json.dump(state, fp)
        data = json.dumps(out, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    if state_file and os.path.exists(state_file):
        with open(state_file) as fp:
            state = json.load(fp)
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
