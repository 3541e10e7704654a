/*
 * STAND-IN for the game's native engine "hello-jni" (libhello-jni.so), which is not rebuilt here.
 *
 * The real library is the game's C++ engine and renderer: map layers, vehicle logic and AI, camera,
 * effects, sound, tyre marks, font and sprite drawing. This plain stand-in holds only the native
 * methods that the Java code calls (and getIconValue). Drawing, sound, effects, fonts, tyre marks,
 * textures and sprites do nothing. It keeps the map layers, a camera position and a simple race:
 * each car runs laps of a fixed length at its top speed (the player's car by its pedal), and the
 * finishing order goes back to Java through the shared memory (slot 0: finishers, slots 1..n: order,
 * slot 63: laps completed by the watched car). It never sets slots 61 and 62 (no tents, no crashes).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_com_android_fryup_highoctane_HelloJni_##name
#define NOTHING(name, ...) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass cls, ##__VA_ARGS__) {}
#define ZERO(name, ...) JNIEXPORT jint JNICALL FN(name)(JNIEnv *env, jclass cls, ##__VA_ARGS__) { return 0; }

#define MAX_MAPS 16
#define MAX_LAYERS 8
#define MAX_CARS 64
#define TILE 16
#define LAP_LENGTH 1000.0f   /* 3 laps at 2.2 per frame take about 1364 frames */
#define SLOT_FINISHED 0
#define SLOT_LAST_RESULT 60
#define SLOT_LAPS 63

typedef struct { int w, h; jshort *tiles; } Layer;
typedef struct { char name[64]; int count; Layer layers[MAX_LAYERS]; } Map;
typedef struct { int player; float speed; int playerDrives; float distance; int laps; int finished; } Car;

static Map maps[MAX_MAPS];
static int mapCount = 0;
static Map *current = NULL;
static float cameraX = 0, cameraY = 0;

static jshort *shared = NULL;
static Car cars[MAX_CARS];
static int carCount = 0;
static int lapsToRace = 0;
static int hold = 0;
static int pedal = 1;
static int watched = 0;

/* ---------- drawing, sound, effects, fonts, tyre marks, textures: nothing to do ---------- */
NOTHING(shutdownNativeSound)
NOTHING(setUpNativeSound, jobject assets)
NOTHING(SetUpManager, jobject assets)
NOTHING(loadAsset, jstring name)
NOTHING(InitTextureValue, jobject uv)
NOTHING(setVertexBufferDataForTiles, jobject b, jint a, jint c, jint d, jint e)
NOTHING(setIndexBufferDataForTiles, jobject b, jint a, jint c)
ZERO(playSound, jint sound)
NOTHING(setGlobalVolume, jfloat v)
NOTHING(addEffect, jfloat a, jfloat b, jfloat c, jfloat d, jfloat e, jfloat f, jfloat g, jfloat h, jfloat i)
NOTHING(effectInit, jint a, jint b)
NOTHING(drawSpriteInit, jfloat s, jobject a, jobject b, jobject c)
NOTHING(doEffectLogic)
NOTHING(drawAllEffects)
NOTHING(drawRect, jfloat a, jfloat b, jfloat c, jfloat d, jfloat e, jfloat f, jfloat g, jfloat h)
NOTHING(enableSound, jboolean on)
NOTHING(setUpMapPointers)
NOTHING(setSpriteColour, jint id, jfloat r, jfloat g, jfloat b, jfloat a)
ZERO(RenderLayerZero, jint a, jint b, jint c, jint d, jobject e, jint f)
ZERO(RenderLayer, jint a, jint b, jint c, jint d, jint e, jobject f, jobject g, jint h, jint i)
NOTHING(cameraLogicFollowHuman, jint a, jint b, jint c, jint d)
NOTHING(Text, jstring text, jint x, jint y, jint font, jint align)
NOTHING(RenderOverlayText, jint a, jint b, jlong time)
NOTHING(RenderSprites, jint a, jint b)
NOTHING(InitRadarDots, jint a, jint b)
NOTHING(ProcessCamera, jint a, jint b, jint c, jint d)
NOTHING(UpdateRawCopyTyreMarks, jobject b)
NOTHING(fontCharReset, jint a, jint b, jobject c, jobject d, jobject e, jobject f)
NOTHING(RenderTyreMarks, jint z)
NOTHING(RenderTyreMarksCAUSECACHEHIT)
NOTHING(doTyreMarksBegin, jobject a, jobject b, jobject c, jobject d, jobject e)
NOTHING(DrawIconInAShitWay, jfloat x, jfloat y, jfloat s, jint look, jfloat r, jfloat g, jfloat b, jfloat a, jobject v, jfloat ang)
NOTHING(setUpCoins, jboolean on)
NOTHING(animateNamedLayerB, jstring name)
NOTHING(animateLayers)
NOTHING(SetTextColour, jfloat r, jfloat g, jfloat b, jfloat a)
NOTHING(MakeAllVehicleInView)

/* ---------- map layers ---------- */
static Map *findMap(JNIEnv *env, jstring jname, int create)
{
	const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
	Map *found = NULL;
	for (int i = 0; i < mapCount && !found; i++)
		if (strcmp(maps[i].name, name) == 0) found = &maps[i];
	if (!found && create && mapCount < MAX_MAPS) {
		found = &maps[mapCount++];
		memset(found, 0, sizeof(Map));
		strncpy(found->name, name, sizeof(found->name) - 1);
	}
	(*env)->ReleaseStringUTFChars(env, jname, name);
	return found;
}

/* the layer data is the map file's little-endian 16-bit tiles */
static void copyTiles(JNIEnv *env, jbyteArray data, Layer *layer)
{
	jsize bytes = (*env)->GetArrayLength(env, data);
	jbyte *src = (*env)->GetByteArrayElements(env, data, NULL);
	int n = layer->w * layer->h;
	if (!layer->tiles) layer->tiles = calloc(n, sizeof(jshort));
	for (int i = 0; i < n && 2 * i + 1 < bytes; i++)
		layer->tiles[i] = (jshort)((src[2 * i] & 0xff) | ((src[2 * i + 1] & 0xff) << 8));
	(*env)->ReleaseByteArrayElements(env, data, src, JNI_ABORT);
}

JNIEXPORT jint JNICALL FN(addMapLayer)(JNIEnv *env, jclass cls, jbyteArray data, jstring name, jint w, jint h)
{
	Map *map = findMap(env, name, 1);
	if (!map || map->count >= MAX_LAYERS) return -1;
	Layer *layer = &map->layers[map->count];
	layer->w = w;
	layer->h = h;
	copyTiles(env, data, layer);
	return map->count++;
}

JNIEXPORT jint JNICALL FN(updateMapLayer)(JNIEnv *env, jclass cls, jbyteArray data, jint index, jstring name)
{
	Map *map = findMap(env, name, 0);
	if (!map || index < 0 || index >= map->count) return -1;
	copyTiles(env, data, &map->layers[index]);
	return index;
}

JNIEXPORT void JNICALL FN(setCurrentMap)(JNIEnv *env, jclass cls, jstring name)
{
	current = findMap(env, name, 0);
	if (current && current->count > 0) {
		cameraX = current->layers[0].w * TILE / 2.0f;
		cameraY = current->layers[0].h * TILE / 2.0f;
	}
}

/* the tile under world pixel (x, y) of a layer of the current map, or NULL outside it */
static jshort *tileAt(int layer, int x, int y)
{
	if (!current || layer < 0 || layer >= current->count || x < 0 || y < 0) return NULL;
	Layer *l = &current->layers[layer];
	int tx = x / TILE, ty = y / TILE;
	if (tx >= l->w || ty >= l->h) return NULL;
	return &l->tiles[ty * l->w + tx];
}

JNIEXPORT void JNICALL FN(setLayerItem)(JNIEnv *env, jclass cls, jint layer, jint x, jint y, jint value)
{
	jshort *tile = tileAt(layer, x, y);
	if (tile) *tile = (jshort)value;
}

JNIEXPORT jint JNICALL FN(getIconValue)(JNIEnv *env, jclass cls, jint layer, jint x, jint y)
{
	jshort *tile = tileAt(layer, x, y);
	return tile ? *tile : -1;
}

JNIEXPORT void JNICALL FN(replaceIconValue)(JNIEnv *env, jclass cls, jint from, jint to, jint layer)
{
	if (!current || layer < 0 || layer >= current->count) return;
	Layer *l = &current->layers[layer];
	for (int i = 0; i < l->w * l->h; i++)
		if (l->tiles[i] == from) l->tiles[i] = (jshort)to;
}

JNIEXPORT void JNICALL FN(closeDownJni)(JNIEnv *env, jclass cls)
{
	for (int m = 0; m < mapCount; m++)
		for (int i = 0; i < maps[m].count; i++) free(maps[m].layers[i].tiles);
	mapCount = 0;
	current = NULL;
	shared = NULL;
	carCount = 0;
}

/* ---------- camera ---------- */
JNIEXPORT jfloat JNICALL FN(getCameraX)(JNIEnv *env, jclass cls) { return cameraX; }
JNIEXPORT jfloat JNICALL FN(getCameraY)(JNIEnv *env, jclass cls) { return cameraY; }

JNIEXPORT jfloat JNICALL FN(AddCameraTarget)(JNIEnv *env, jclass cls, jfloat dx, jfloat dy, jint w, jint h)
{
	cameraX += dx;
	cameraY += dy;
	return 0;
}

/* ---------- race ---------- */
JNIEXPORT void JNICALL FN(initCommunication)(JNIEnv *env, jclass cls, jobject buffer)
{
	shared = (*env)->GetDirectBufferAddress(env, buffer);
}

static void resetCars(void)
{
	for (int i = 0; i < MAX_CARS; i++) {
		cars[i].distance = 0;
		cars[i].laps = 0;
		cars[i].finished = 0;
	}
}

JNIEXPORT void JNICALL FN(SetUpVehiclePositions)(JNIEnv *env, jclass cls, jint n, jstring map)
{
	carCount = n < MAX_CARS ? n : MAX_CARS;
	for (int i = 0; i < carCount; i++)
		cars[i].player = shared ? abs(shared[i + 1]) : i + 1;
	resetCars();
}

JNIEXPORT void JNICALL FN(setUpRace)(JNIEnv *env, jclass cls, jstring map, jint laps, jboolean a, jboolean b, jboolean c)
{
	lapsToRace = laps;
	resetCars();
}

JNIEXPORT void JNICALL FN(setVehiclePerformance)(JNIEnv *env, jclass cls, jint i, jfloat topSpeed, jboolean playerDrives,
		jstring id, jfloat accel, jfloat grip, jfloat steer)
{
	if (i < 0 || i >= MAX_CARS) return;
	cars[i].speed = topSpeed;
	cars[i].playerDrives = playerDrives;
}

JNIEXPORT void JNICALL FN(setCameraTarget)(JNIEnv *env, jclass cls, jint i) { watched = i; }

JNIEXPORT void JNICALL FN(SetCameraFollowThisVehicle)(JNIEnv *env, jclass cls, jint player)
{
	for (int i = 0; i < carCount; i++)
		if (cars[i].player == player) watched = i;
}

JNIEXPORT void JNICALL FN(vehicleHold)(JNIEnv *env, jclass cls, jboolean on) { hold = on; }

JNIEXPORT void JNICALL FN(setTurnAmount)(JNIEnv *env, jclass cls, jfloat turn, jint pedalState) { pedal = pedalState; }

static void moveCars(int playerUsesPedal)
{
	if (hold) return;
	for (int i = 0; i < carCount; i++) {
		Car *car = &cars[i];
		if (car->finished) continue;
		float speed = car->speed;
		if (car->playerDrives && playerUsesPedal)
			speed = pedal == 1 ? speed : pedal == 2 ? speed / 2 : 0;
		car->distance += speed;
		while (car->distance >= LAP_LENGTH) {
			car->distance -= LAP_LENGTH;
			car->laps++;
		}
		if (lapsToRace > 0 && car->laps >= lapsToRace) {
			car->finished = 1;
			if (shared && shared[SLOT_FINISHED] < SLOT_LAST_RESULT) {
				shared[SLOT_FINISHED]++;
				shared[shared[SLOT_FINISHED]] = (jshort)car->player;
			}
		}
	}
	if (shared && watched < carCount) shared[SLOT_LAPS] = (jshort)cars[watched].laps;
}

JNIEXPORT void JNICALL FN(vehicleLogic)(JNIEnv *env, jclass cls) { moveCars(1); }

JNIEXPORT void JNICALL FN(vehicleLogicSimple)(JNIEnv *env, jclass cls) { moveCars(0); }
