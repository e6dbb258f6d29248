#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when it is missing, starts it, and creates
# the database and the user on localhost that the tests and the example use.
set -eu
DB_NAME=${BACKEND_DB_NAME:-backend}
DB_USER=${BACKEND_DB_USER:-backend}
DB_PASSWORD=${BACKEND_DB_PASSWORD:-backend}

if ! command -v mariadbd >/dev/null 2>&1; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update
  apt-get install -y mariadb-server
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null 2>&1 || {
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mysqld_safe >/dev/null 2>&1 &)
  }
  for _ in $(seq 60); do
    mariadb-admin ping >/dev/null 2>&1 && break
    sleep 1
  done
fi

mariadb <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB_NAME\`;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';
SQL
