#!/usr/bin/env python3
"""Stand-in for the shop's server, which can't be had here: serves the requests of
shared/API.md from shop_data.json beside it, with collections and carts kept in memory.
Usage: python3 stubs/shop_server.py [port]   (port 18080 unless given)"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "shop_data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
GOODS = {g["id"]: g for g in DATA["goods"]}
NEWS = sorted(DATA["information"], key=lambda n: (n["time"], int(n["id"])), reverse=True)
collected = {}  # uid -> set of goods ids
carts = {}      # uid -> {gid: number}
lock = threading.Lock()


def goods_info(form, host):
    goods = GOODS.get(form.get("id"))
    if goods is None:
        return {"result": "2"}
    data = {k: v for k, v in goods.items() if k != "pictures"}
    with lock:
        data["collect"] = "1" if goods["id"] in collected.get(form.get("uid"), ()) else "2"
    return {"result": "1", "data": data}


def file_list(form, host):
    goods = GOODS.get(form.get("type_id")) if form.get("type") == "2" else None
    pictures = goods["pictures"] if goods else []
    return {"result": "1", "data": [{"path": "http://%s/files/%s" % (host, p)} for p in pictures]}


def collect_add(form, host):
    uid, gid = form.get("uid"), form.get("type_id")
    if not uid or gid not in GOODS:
        return {"result": "0"}
    with lock:
        goods = collected.setdefault(uid, set())
        if gid in goods:
            return {"result": "2"}
        goods.add(gid)
    return {"result": "1"}


def collect_delete(form, host):
    with lock:
        goods = collected.get(form.get("uid"), set())
        if form.get("id") not in goods:
            return {"result": "2"}
        goods.discard(form.get("id"))
    return {"result": "1"}


def cart_submit(form, host):
    uid = form.get("uid")
    try:
        items = json.loads(form.get("cartInfo", ""))
        entries = [(str(i["gid"]), int(i["number"])) for i in items]
    except (ValueError, TypeError, KeyError):
        return {"result": "2"}
    if not uid or not entries or any(gid not in GOODS or n < 1 for gid, n in entries):
        return {"result": "2"}
    result = "1"
    with lock:
        cart = carts.setdefault(uid, {})
        for gid, number in entries:
            if gid in cart:
                result = "3"
            cart[gid] = cart.get(gid, 0) + number
    return {"result": result}


def information_classes(form, host):
    return {"result": "1", "getInforClassList": [{"id": c["id"], "name": c["name"]} for c in DATA["classes"]]}


def information_list(form, host):
    try:
        page, size = int(form.get("now_page", "0")), int(form.get("page_num", "10"))
    except ValueError:
        return {"result": "2"}
    wanted = form.get("class")
    news = [n for n in NEWS if not wanted or n["class"] == wanted]
    return {"result": "1", "data": news[page * size:(page + 1) * size] if page >= 0 and size > 0 else []}


ROUTES = {
    "/goods/info": goods_info,
    "/file/list": file_list,
    "/collect/add": collect_add,
    "/collect/delete": collect_delete,
    "/cart/submit": cart_submit,
    "/information/classes": information_classes,
    "/information/list": information_list,
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        route = ROUTES.get(self.path.split("?")[0])
        if route is None:
            return self.send_error(404)
        length = int(self.headers.get("Content-Length", 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        self.reply(200, "application/json; charset=utf-8",
                   json.dumps(route(form, self.headers.get("Host")), ensure_ascii=False).encode("utf-8"))

    def do_GET(self):
        name = os.path.basename(self.path)
        path = os.path.join(HERE, "files", name)
        if not self.path.startswith("/files/") or not os.path.isfile(path):
            return self.send_error(404)
        with open(path, "rb") as f:
            self.reply(200, "image/png", f.read())

    def reply(self, code, kind, body):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18080
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
