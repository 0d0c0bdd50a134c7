#!/usr/bin/env python3
"""Points a run's JVM at the stand-in server (stubs/server) for the outside hosts of stubs/server/hosts.txt.

Writes OUT/hosts (each name -> 127.0.0.1, for -Djdk.net.hosts.file) and OUT/stand-in.jks: a self-signed
certificate whose SANs are all the names, made with keytool, both as the server's key and as a trusted
entry (for -Djavax.net.ssl.trustStore). The certificate is made again when the list of names changes.

usage: stand_in.py HOSTS_TXT OUT KEYTOOL PASSWORD
"""
import os
import socket
import subprocess
import sys

hosts_txt, out, keytool, password = sys.argv[1:5]
names = [l.strip() for l in open(hosts_txt) if l.strip() and not l.lstrip().startswith("#")]
os.makedirs(out, exist_ok=True)

# The hosts file replaces name lookups for the whole JVM: localhost and this machine's name stay local too.
with open(os.path.join(out, "hosts"), "w") as f:
    f.writelines(f"127.0.0.1 {n}\n" for n in dict.fromkeys(["localhost", socket.gethostname()] + names))

jks, stamp = os.path.join(out, "stand-in.jks"), os.path.join(out, "stand-in.names")
if os.path.exists(jks) and os.path.exists(stamp) and open(stamp).read() == "\n".join(names):
    sys.exit(0)
for f in (jks, stamp):
    if os.path.exists(f):
        os.remove(f)
store = ["-keystore", jks, "-storetype", "JKS", "-storepass", password]
subprocess.run([keytool, "-genkeypair", *store, "-keypass", password, "-alias", "stand-in", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=stand-in",
                "-ext", "SAN=" + ",".join("dns:" + n for n in names)], check=True, capture_output=True)
cert = subprocess.run([keytool, "-exportcert", *store, "-alias", "stand-in", "-rfc"], check=True,
                      capture_output=True).stdout
subprocess.run([keytool, "-importcert", *store, "-alias", "stand-in-trusted", "-noprompt"], input=cert,
               check=True, capture_output=True)
open(stamp, "w").write("\n".join(names))
print(f"stand_in: certificate for {len(names)} hosts in {jks}")
