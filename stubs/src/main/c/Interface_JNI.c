/* Stand-in for the native library Interface_JNI of the IO benchmark com.lorriza.androbench2
 * (Result, GetInfo, Setting): plain POSIX file IO on test files "<path>/test.<n>", one per thread,
 * run one after another. Times are in microseconds; errors: -1 open, -2 read, -3 write, -4 malloc.
 * Sizes: INIT and SEQ_* buffers in bytes, RND_* record unit in KB (as Result's MB/s figures read);
 * buffer_flag != 0 writes with O_SYNC. */
#include <jni.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include <sys/statvfs.h>

#define MAXT 64
static jlong rec_total, rec_each[MAXT];
static char last_path[4096];
static int last_num;

static void test_file(char *buf, size_t len, const char *dir, int i) { snprintf(buf, len, "%s/test.%d", dir, i); }

static jlong now_us(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (jlong)ts.tv_sec * 1000000 + ts.tv_nsec / 1000;
}

/* Result.changeDialog(phase, count) posts the progress; returns nonzero if it threw. */
static int progress(JNIEnv *env, jobject self, int phase, int count) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "changeDialog", "(II)V");
    if (m) (*env)->CallVoidMethod(env, self, m, phase, count);
    return (*env)->ExceptionCheck(env);
}

/* Sequential (rnd == 0) or random pass over every test file; write selects pwrite.
 * unit: bytes per call; per_file: bytes (sequential) or records (random). */
static jlong run(JNIEnv *env, jobject self, jstring jpath, int phase, int sync, int write, int rnd,
                 int unit, int file_size, long per_file, int seed, int num) {
    const char *dir = (*env)->GetStringUTFChars(env, jpath, NULL);
    char name[4096];
    char *buf = malloc(unit);
    jlong start, total = 0, ret = 0;
    unsigned int s = (unsigned int)seed;
    long blocks = unit > 0 ? file_size / unit : 0, step = rnd ? 128 : 16, done = 0;
    if (!buf) { ret = -4; goto out; }
    memset(buf, 0x5a, unit);
    if (rnd) { rec_total = 0; memset(rec_each, 0, sizeof rec_each); }
    for (int i = 0; i < num; i++) {
        test_file(name, sizeof name, dir, i);
        int fd = open(name, write ? (O_WRONLY | (sync ? O_SYNC : 0)) : O_RDONLY);
        if (fd < 0) { ret = -1; goto out; }
        start = now_us();
        for (long k = 0; k < per_file; k += rnd ? 1 : unit) {
            off_t off = rnd ? (off_t)(blocks ? rand_r(&s) % blocks : 0) * unit : k;
            ssize_t n = write ? pwrite(fd, buf, unit, off) : pread(fd, buf, unit, off);
            if (n != unit) { close(fd); ret = write ? -3 : -2; goto out; }
            if (rnd) { rec_total++; if (i < MAXT) rec_each[i]++; }
            if (++done % step == 0) {
                total += now_us() - start;
                if (progress(env, self, phase, rnd ? (int)(done * unit / 1024) : (int)(done * unit))) {
                    close(fd); ret = -1; goto out;
                }
                start = now_us();
            }
        }
        if (write && fsync(fd) != 0) { close(fd); ret = -3; goto out; }
        total += now_us() - start;
        close(fd);
    }
    ret = total > 0 ? total : 1;
out:
    free(buf);
    (*env)->ReleaseStringUTFChars(env, jpath, dir);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_lorriza_androbench2_Result_INIT(JNIEnv *env, jobject self, jint target,
        jstring path, jint flag, jint bufsize, jint one_file_size, jint num) {
    const char *dir = (*env)->GetStringUTFChars(env, path, NULL);
    char name[4096];
    int ret = 0;
    snprintf(last_path, sizeof last_path, "%s", dir);
    last_num = num;
    for (int i = 0; i < num && ret == 0; i++) {
        test_file(name, sizeof name, dir, i);
        int fd = open(name, O_WRONLY | O_CREAT | O_TRUNC, 0644);
        if (fd < 0) { ret = -1; break; }
        close(fd);
    }
    (*env)->ReleaseStringUTFChars(env, path, dir);
    if (ret) return ret;
    /* fill the files sequentially; the INIT progress counts bytes */
    jlong t = run(env, self, path, 0, flag, 1, 0, bufsize, one_file_size, one_file_size, 0, num);
    return t < 0 ? (jint)t : 0;
}

JNIEXPORT jlong JNICALL Java_com_lorriza_androbench2_Result_SEQ_1READ(JNIEnv *env, jobject self, jint target,
        jstring path, jint flag, jint bufsize, jint one_file_total, jint size_read, jint num, jint fbe) {
    return run(env, self, path, 1, flag, 0, 0, bufsize, one_file_total, size_read / (num > 0 ? num : 1), 0, num);
}

JNIEXPORT jlong JNICALL Java_com_lorriza_androbench2_Result_SEQ_1WRITE(JNIEnv *env, jobject self, jint target,
        jstring path, jint flag, jint bufsize, jint one_file_total, jint size_write, jint num, jint fbe) {
    return run(env, self, path, 2, flag, 1, 0, bufsize, one_file_total, size_write / (num > 0 ? num : 1), 0, num);
}

JNIEXPORT jlong JNICALL Java_com_lorriza_androbench2_Result_RND_1READ(JNIEnv *env, jobject self, jint target,
        jstring path, jint flag, jint unit_kb, jint one_file_total, jint recs, jint seed, jint num, jint fbe) {
    return run(env, self, path, 3, flag, 0, 1, unit_kb * 1024, one_file_total, recs, seed, num);
}

JNIEXPORT jlong JNICALL Java_com_lorriza_androbench2_Result_RND_1WRITE(JNIEnv *env, jobject self, jint target,
        jstring path, jint flag, jint unit_kb, jint one_file_total, jint recs, jint seed, jint num, jint fbe) {
    return run(env, self, path, 4, flag, 1, 1, unit_kb * 1024, one_file_total, recs, seed, num);
}

JNIEXPORT jlong JNICALL Java_com_lorriza_androbench2_Result_GET_1RND_1REC_1CNT_1EACH(JNIEnv *env, jobject self, jint t) {
    return t >= 0 && t < MAXT ? rec_each[t] : 0;
}

JNIEXPORT jlong JNICALL Java_com_lorriza_androbench2_Result_GET_1RND_1REC_1CNT(JNIEnv *env, jobject self) {
    return rec_total;
}

/* The page cache is purged by dropping the test files' cached pages, not by filling memory. */
JNIEXPORT jint JNICALL Java_com_lorriza_androbench2_Result_INIT_1PURGE_1CACHE(JNIEnv *env, jobject self, jint max) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_lorriza_androbench2_Result_PURGE_1CACHE(JNIEnv *env, jobject self, jint max) {
    char name[4096];
    sync();
    for (int i = 0; i < last_num; i++) {
        test_file(name, sizeof name, last_path, i);
        int fd = open(name, O_RDONLY);
        if (fd >= 0) { posix_fadvise(fd, 0, 0, POSIX_FADV_DONTNEED); close(fd); }
    }
}

JNIEXPORT jint JNICALL Java_com_lorriza_androbench2_Result_FINAL(JNIEnv *env, jobject self, jint target,
        jstring path, jint num) {
    const char *dir = (*env)->GetStringUTFChars(env, path, NULL);
    char name[4096];
    for (int i = 0; i < num; i++) { test_file(name, sizeof name, dir, i); unlink(name); }
    (*env)->ReleaseStringUTFChars(env, path, dir);
    return 0;
}

/* array_values: block size, total blocks, free blocks, available blocks, total inodes, free inodes
 * (as many as the array holds); returns 0, or -1 if the path can't be read. */
JNIEXPORT jint JNICALL Java_com_lorriza_androbench2_GetInfo_GET_1STATFS_1FROM_1PATH(JNIEnv *env, jclass cls,
        jstring path, jlongArray values) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    struct statvfs st;
    int r = statvfs(p, &st);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (r != 0) return -1;
    jlong v[6] = { (jlong)st.f_bsize, (jlong)st.f_blocks, (jlong)st.f_bfree, (jlong)st.f_bavail,
                   (jlong)st.f_files, (jlong)st.f_ffree };
    jsize n = (*env)->GetArrayLength(env, values);
    (*env)->SetLongArrayRegion(env, values, 0, n < 6 ? n : 6, v);
    return 0;
}

/* 0 if the data file opens for reading, -1 if not. */
JNIEXPORT jint JNICALL Java_com_lorriza_androbench2_Setting_FILE_1OPEN(JNIEnv *env, jclass cls, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    int fd = open(p, O_RDONLY);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (fd < 0) return -1;
    close(fd);
    return 0;
}
