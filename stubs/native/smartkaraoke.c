/*
 * Stand-in for the native library "smartkaraoke" (vn.com.telremex.smartkaraoke.SmartKaraoke).
 * Written from the Java callers; no decryption: a key passed by a caller is left unused.
 *
 * importdata(file, dir, book, page): builds the song database `file` (SQLite) from the song index
 * `dir` (MEGIDX). MEGIDX is UTF-8 text, one song a line, 13 tab-separated fields:
 *   number, name, singer id, singer, musician id, musician, type id, type name,
 *   language id, language name, media (MIDI, VIDEO, MP3 or SINGER), list code, volume
 * Empty lines and lines starting with '#' are skipped. `book` may name the lyric file (FIRST10W):
 * one song a line, "number<TAB>first words of the lyric"; anything that is not a readable file
 * (a key) is ignored, and so is `page`. The song tables are replaced; the favourite and history
 * tables are kept. Returns false on a missing or bad index (the database is left as it was).
 * The search keys (search, initials, singer_key, lyric_key) are left NULL: SongDatabase.compact()
 * fills them.
 *
 * extractdata(file, dir): unpacks the archive `file` into the folder `dir`. The archive is a
 * concatenation of records [2-byte name length][name][4-byte size][bytes], numbers big-endian.
 * Returns false on a missing, truncated or unwritable archive.
 */
#include <jni.h>
#include <sqlite3.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SONG_TABLES \
	"DROP TABLE IF EXISTS song;" \
	"DROP TABLE IF EXISTS singer;" \
	"DROP TABLE IF EXISTS musician;" \
	"DROP TABLE IF EXISTS song_type;" \
	"DROP TABLE IF EXISTS language;" \
	"CREATE TABLE song (number INTEGER, group_id INTEGER, rank INTEGER DEFAULT 0, name TEXT, " \
	"singer_id INTEGER, singer TEXT, musician_id INTEGER, musician TEXT, type_id INTEGER, " \
	"lang_id INTEGER, media TEXT, special INTEGER DEFAULT 0, vol INTEGER DEFAULT 0, lyric TEXT, " \
	"url TEXT, search TEXT, initials TEXT, singer_key TEXT, lyric_key TEXT);" \
	"CREATE TABLE singer (id INTEGER PRIMARY KEY, name TEXT);" \
	"CREATE TABLE musician (id INTEGER PRIMARY KEY, name TEXT);" \
	"CREATE TABLE song_type (id INTEGER PRIMARY KEY, name TEXT);" \
	"CREATE TABLE language (id INTEGER PRIMARY KEY, name TEXT);" \
	"CREATE TABLE IF NOT EXISTS favourite (number INTEGER, rank INTEGER, PRIMARY KEY (number, rank));" \
	"CREATE TABLE IF NOT EXISTS history (number INTEGER, rank INTEGER, time INTEGER);"

#define FIELDS 13

static int split(char *line, char **f, int max)
{
	int n = 0;
	char *p = line;
	size_t len = strlen(line);
	while (len > 0 && (line[len - 1] == '\n' || line[len - 1] == '\r'))
		line[--len] = 0;
	f[n++] = p;
	while ((p = strchr(p, '\t')) != NULL) {
		if (n == max)
			return -1;
		*p++ = 0;
		f[n++] = p;
	}
	return n;
}

static int is_number(const char *s)
{
	char *end;
	if (*s == 0)
		return 0;
	strtol(s, &end, 10);
	return *end == 0;
}

static int run(sqlite3_stmt *st, char **f, const int *cols, int count)
{
	int i, rc;
	sqlite3_reset(st);
	for (i = 0; i < count; i++)
		sqlite3_bind_text(st, i + 1, f[cols[i]], -1, SQLITE_TRANSIENT);
	rc = sqlite3_step(st);
	return rc == SQLITE_DONE;
}

static int import_index(sqlite3 *db, FILE *idx)
{
	static const int song_cols[] = {0, 0, 1, 2, 3, 4, 5, 6, 8, 10, 11, 12};
	static const int singer_cols[] = {2, 3}, musician_cols[] = {4, 5}, type_cols[] = {6, 7}, lang_cols[] = {8, 9};
	static const int numeric[] = {0, 2, 4, 6, 8, 11, 12};
	sqlite3_stmt *song = NULL, *singer = NULL, *musician = NULL, *type = NULL, *lang = NULL;
	char line[4096], *f[FIELDS];
	int ok = 1, i;

	if (sqlite3_prepare_v2(db, "INSERT INTO song (number, group_id, name, singer_id, singer, musician_id, musician, "
			"type_id, lang_id, media, special, vol) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", -1, &song, NULL) != SQLITE_OK
		|| sqlite3_prepare_v2(db, "INSERT OR IGNORE INTO singer (id, name) VALUES (?, ?)", -1, &singer, NULL) != SQLITE_OK
		|| sqlite3_prepare_v2(db, "INSERT OR IGNORE INTO musician (id, name) VALUES (?, ?)", -1, &musician, NULL) != SQLITE_OK
		|| sqlite3_prepare_v2(db, "INSERT OR IGNORE INTO song_type (id, name) VALUES (?, ?)", -1, &type, NULL) != SQLITE_OK
		|| sqlite3_prepare_v2(db, "INSERT OR IGNORE INTO language (id, name) VALUES (?, ?)", -1, &lang, NULL) != SQLITE_OK)
		ok = 0;
	while (ok && fgets(line, sizeof line, idx) != NULL) {
		if (line[0] == '#' || line[0] == '\n' || line[0] == '\r')
			continue;
		if (split(line, f, FIELDS) != FIELDS) {
			ok = 0;
			break;
		}
		for (i = 0; i < (int)(sizeof numeric / sizeof numeric[0]); i++)
			if (!is_number(f[numeric[i]]))
				ok = 0;
		ok = ok && run(song, f, song_cols, 12) && run(singer, f, singer_cols, 2) && run(musician, f, musician_cols, 2)
			&& run(type, f, type_cols, 2) && run(lang, f, lang_cols, 2);
	}
	sqlite3_finalize(song);
	sqlite3_finalize(singer);
	sqlite3_finalize(musician);
	sqlite3_finalize(type);
	sqlite3_finalize(lang);
	return ok;
}

static int import_lyrics(sqlite3 *db, FILE *book)
{
	static const int cols[] = {1, 0};
	sqlite3_stmt *st = NULL;
	char line[4096], *f[2];
	int ok = sqlite3_prepare_v2(db, "UPDATE song SET lyric = ? WHERE number = ?", -1, &st, NULL) == SQLITE_OK;
	while (ok && fgets(line, sizeof line, book) != NULL) {
		if (split(line, f, 2) == 2)
			ok = run(st, f, cols, 2);
	}
	sqlite3_finalize(st);
	return ok;
}

JNIEXPORT jboolean JNICALL Java_vn_com_telremex_smartkaraoke_SmartKaraoke_importdata(JNIEnv *env, jobject self,
	jstring file, jstring dir, jstring book, jstring page)
{
	const char *dbPath, *idxPath, *bookPath = NULL;
	FILE *idx, *lyrics = NULL;
	sqlite3 *db = NULL;
	int ok;

	if (file == NULL || dir == NULL)
		return JNI_FALSE;
	dbPath = (*env)->GetStringUTFChars(env, file, NULL);
	idxPath = (*env)->GetStringUTFChars(env, dir, NULL);
	idx = fopen(idxPath, "r");
	if (book != NULL) {
		bookPath = (*env)->GetStringUTFChars(env, book, NULL);
		lyrics = fopen(bookPath, "r");
	}
	ok = idx != NULL && sqlite3_open(dbPath, &db) == SQLITE_OK
		&& sqlite3_exec(db, "BEGIN;" SONG_TABLES, NULL, NULL, NULL) == SQLITE_OK
		&& import_index(db, idx) && (lyrics == NULL || import_lyrics(db, lyrics));
	if (db != NULL) {
		sqlite3_exec(db, ok ? "COMMIT" : "ROLLBACK", NULL, NULL, NULL);
		sqlite3_close(db);
	}
	if (idx != NULL)
		fclose(idx);
	if (lyrics != NULL)
		fclose(lyrics);
	if (bookPath != NULL)
		(*env)->ReleaseStringUTFChars(env, book, bookPath);
	(*env)->ReleaseStringUTFChars(env, file, dbPath);
	(*env)->ReleaseStringUTFChars(env, dir, idxPath);
	return ok ? JNI_TRUE : JNI_FALSE;
}

static int extract(FILE *in, const char *dir)
{
	unsigned char head[4];
	char name[65536], path[70000];
	char buf[8192];
	unsigned long size, n;
	size_t len;
	FILE *out;

	while (fread(head, 1, 2, in) == 2) {
		len = ((size_t)head[0] << 8) | head[1];
		if (fread(name, 1, len, in) != len || fread(head, 1, 4, in) != 4)
			return 0;
		name[len] = 0;
		size = ((unsigned long)head[0] << 24) | ((unsigned long)head[1] << 16) | ((unsigned long)head[2] << 8) | head[3];
		snprintf(path, sizeof path, "%s/%s", dir, name);
		out = fopen(path, "wb");
		if (out == NULL)
			return 0;
		while (size > 0) {
			n = size < sizeof buf ? size : sizeof buf;
			if (fread(buf, 1, n, in) != n || fwrite(buf, 1, n, out) != n) {
				fclose(out);
				return 0;
			}
			size -= n;
		}
		fclose(out);
	}
	return feof(in);
}

JNIEXPORT jboolean JNICALL Java_vn_com_telremex_smartkaraoke_SmartKaraoke_extractdata(JNIEnv *env, jobject self,
	jstring file, jstring dir)
{
	const char *archive, *folder;
	FILE *in;
	int ok = 0;

	if (file == NULL || dir == NULL)
		return JNI_FALSE;
	archive = (*env)->GetStringUTFChars(env, file, NULL);
	folder = (*env)->GetStringUTFChars(env, dir, NULL);
	in = fopen(archive, "rb");
	if (in != NULL) {
		ok = extract(in, folder);
		fclose(in);
	}
	(*env)->ReleaseStringUTFChars(env, file, archive);
	(*env)->ReleaseStringUTFChars(env, dir, folder);
	return ok ? JNI_TRUE : JNI_FALSE;
}
