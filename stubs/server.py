#!/usr/bin/env python3
"""Stand-in for the app's server (https://app.example, https://portal.example), which can't be
had here. Not the real server: only the three calls the app makes, enough to run it end to end.

    python3 stubs/server.py        (from the repository root; serves https on port 443)

At start it makes, in stubs/run/ (not tracked): a self-signed certificate for app.example and
portal.example (openssl), a Java trust store holding it (keytool), and village_data.db built from
stubs/village_seed.sql. The JVM reaches it with -Djdk.net.hosts.file=stubs/hosts and
-Djavax.net.ssl.trustStore=stubs/run/truststore.p12 (-Djavax.net.ssl.trustStorePassword=changeit).

  POST /api/register-user   {"email", "password"} -> {"status", "msg", "user_id"}
        a new email gets a new id, the same email and password the same id, a wrong password
        status "false". Users are kept in stubs/run/users.json.
  POST /api/check-db-update -> the village database (SQLite file)
  POST /api/save-form-v2    a form as GetValueFromDatabase.getValues builds it ->
        {"status", "msg", "portal_id"}; each form received is kept as stubs/run/forms/<portal_id>.json
"""
import hashlib
import json
import os
import sqlite3
import ssl
import subprocess
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
RUN = os.path.join(HERE, "run")
FORMS = os.path.join(RUN, "forms")
USERS = os.path.join(RUN, "users.json")
DB = os.path.join(RUN, "village_data.db")
CERT, KEY = os.path.join(RUN, "cert.pem"), os.path.join(RUN, "key.pem")
TRUST = os.path.join(RUN, "truststore.p12")
# Sections that GetValueFromDatabase.getValues puts beside "data".
SECTIONS = ["whs", "whs_estimation", "drainwater", "planforcrop", "planforcrop_revised", "images"]
lock = threading.Lock()


def setup():
    os.makedirs(FORMS, exist_ok=True)
    # Made once and kept, so a trust store already loaded by a JVM stays valid.
    if not (os.path.exists(CERT) and os.path.exists(TRUST)):
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
                        "-subj", "/CN=app.example", "-keyout", KEY, "-out", CERT,
                        "-addext", "subjectAltName=DNS:app.example,DNS:portal.example"],
                       check=True, capture_output=True)
        if os.path.exists(TRUST):
            os.remove(TRUST)
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "stand-in", "-file", CERT,
                        "-keystore", TRUST, "-storetype", "PKCS12", "-storepass", "changeit"],
                       check=True, capture_output=True)
    if os.path.exists(DB):
        os.remove(DB)
    with open(os.path.join(HERE, "village_seed.sql")) as f, sqlite3.connect(DB) as con:
        con.executescript(f.read())
    con.close()


def register(body):
    email, password = body.get("email", ""), body.get("password", "")
    if not email or not password:
        return {"status": "false", "msg": "Email and password are required", "user_id": ""}
    digest = hashlib.sha256(password.encode()).hexdigest()
    with lock:
        users = json.load(open(USERS)) if os.path.exists(USERS) else {}
        user = users.get(email.lower())
        if user is None:
            user = users[email.lower()] = {"user_id": str(len(users) + 1), "password": digest}
            with open(USERS, "w") as f:
                json.dump(users, f, indent=2)
        elif user["password"] != digest:
            return {"status": "false", "msg": "Wrong password for " + email, "user_id": ""}
    return {"status": "true", "msg": "Registered", "user_id": user["user_id"]}


def save_form(body):
    rows = body.get("data")
    if not isinstance(rows, list) or not rows or not all(isinstance(r, dict) for r in rows):
        return {"status": "false", "msg": "Form has no data rows", "portal_id": ""}
    missing = [s for s in SECTIONS if not isinstance(body.get(s), list)]
    if missing:
        return {"status": "false", "msg": "Form lacks " + ", ".join(missing), "portal_id": ""}
    with lock:
        portal_id = str(len(os.listdir(FORMS)) + 1)
        with open(os.path.join(FORMS, portal_id + ".json"), "w") as f:
            json.dump(body, f, indent=2)
    return {"status": "true", "msg": "Form " + str(rows[0].get("formname", "")) + " saved, portal id " + portal_id,
            "portal_id": portal_id}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if self.path == "/api/check-db-update":
            with open(DB, "rb") as f:
                return self.answer(200, f.read(), "application/x-sqlite3")
        if self.path not in ("/api/register-user", "/api/save-form-v2"):
            return self.answer(404, json.dumps({"status": "false", "msg": "Not found"}).encode())
        try:
            body = json.loads(raw.decode("utf-8"))
            if not isinstance(body, dict):
                raise ValueError("not a JSON object")
        except ValueError as e:
            return self.answer(200, json.dumps({"status": "false", "msg": "Body is not JSON: %s" % e,
                                                "user_id": "", "portal_id": ""}).encode())
        answer = register(body) if self.path == "/api/register-user" else save_form(body)
        self.answer(200, json.dumps(answer).encode())

    def answer(self, code, payload, ctype="application/json"):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


if __name__ == "__main__":
    setup()
    server = ThreadingHTTPServer(("localhost", 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(CERT, KEY)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("stand-in serving https on port 443", flush=True)
    server.serve_forever()
