#!/usr/bin/env bash
# An SMB share on loopback for the LAN-disk tests: Debian's samba (installed with apt-get when missing, as root),
# SMB1 allowed (jcifs 1.3.17 speaks nothing newer), config, share and state under <dir>. Starts smbd unless the
# one of <dir> runs; prints its port. Share "share" (<dir>/share): guest, or user qvlib with password qvlib-pass.
# usage: tools/samba.sh [dir]   (default target/smb)
set -euo pipefail
dir=$(realpath -m "${1:-target/smb}")
if ! command -v smbd >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq samba >/dev/null
fi
mkdir -p "$dir"/share "$dir"/var
pid=$(cat "$dir"/var/*.pid 2>/dev/null || true)
if [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null && [ -f "$dir/port" ]; then cat "$dir/port"; exit 0; fi
port=1445
while (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do port=$((port + 1)); done
cat >"$dir/smb.conf" <<EOF
[global]
  server role = standalone server
  interfaces = lo
  bind interfaces only = yes
  smb ports = $port
  disable netbios = yes
  server min protocol = NT1
  map to guest = Bad User
  guest account = nobody
  passdb backend = tdbsam:$dir/var/passdb.tdb
  private dir = $dir/var
  lock directory = $dir/var
  state directory = $dir/var
  cache directory = $dir/var
  pid directory = $dir/var
  ncalrpc dir = $dir/var/ncalrpc
  log file = $dir/var/log
  load printers = no
  printing = bsd
  printcap name = /dev/null
  disable spoolss = yes
[share]
  path = $dir/share
  read only = yes
  guest ok = yes
  force user = root
EOF
id qvlib >/dev/null 2>&1 || useradd -M -s /usr/sbin/nologin qvlib
printf 'qvlib-pass\nqvlib-pass\n' | smbpasswd -c "$dir/smb.conf" -s -a qvlib >/dev/null
smbd -D -s "$dir/smb.conf"
for _ in $(seq 50); do
  if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then echo "$port" >"$dir/port"; echo "$port"; exit 0; fi
  sleep 0.2
done
echo "samba.sh: smbd did not start on port $port (see $dir/var/log)" >&2
exit 1
