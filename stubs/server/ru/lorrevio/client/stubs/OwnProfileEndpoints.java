/*
 * Answers the signed-in account's own profile and mini profile, both under "anketa". Coordinates
 * arrive as strings, are parsed as doubles, and set the account's city to the store's nearest one.
 * Api6 coordinate updates get an empty 204 reply. Each photo file is a freshly built 60×80
 * one-colour RGB PNG whose colour comes from a hash of the photo id, so it never shows an uploaded
 * image.
 */
package ru.lorrevio.client.stubs;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stands in for the signed-in account's own profile endpoints that the main screen calls first:
 * Api5 profile/ (ProfileResponse, the full profile under "anketa") and profile/mini/
 * (MiniProfileResponse, the mini profile under "anketa"), the coordinates the app reports
 * (Api5 profile/update_coords/, Api6 profiles/my/coords/), which move the profile to the nearest
 * known place, and the photo files the replies link to (plain one-colour PNGs).
 */
final class OwnProfileEndpoints implements ApiArea {

    @Override
    public void register(ApiRoutes routes) {
        routes.api5SignedIn("GET", "profile/", OwnProfileEndpoints::profile);
        routes.api5SignedIn("GET", "profile/mini/", OwnProfileEndpoints::miniProfile);
        routes.api5SignedIn("POST", "profile/update_coords/", OwnProfileEndpoints::updateCoords);
        routes.api6SignedIn("POST", "profiles/my/coords/", OwnProfileEndpoints::updateCoords);
        routes.other("GET", "stand-in/photos/{photoId}/{size}", OwnProfileEndpoints::photoFile);
    }

    static ApiReply profile(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        body.add("anketa", ApiJson.profileV5(me, true));
        return ApiReply.ok(body);
    }

    static ApiReply miniProfile(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        body.add("anketa", ApiJson.miniProfile(me));
        return ApiReply.ok(body);
    }

    /** LocationPostRequest / UpdateCoordRequest: {"lat": ..., "lng": ...}. */
    static ApiReply updateCoords(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = call.json();
        String lat = ApiJson.string(body, "lat");
        String lng = ApiJson.string(body, "lng");
        if (lat == null || lng == null) {
            return call.api == 6
                    ? ApiReply.v6Error(400, "request_invalid", "Coordinates are missing")
                    : ApiReply.v5Error(-5, "Coordinates are missing");
        }
        me.city = store.nearestCity(Double.parseDouble(lat), Double.parseDouble(lng));
        // Api6 answers with no content: its callers take the reply as Void.
        return call.api == 6 ? ApiReply.raw(204, new byte[0], "application/json") : ApiReply.ok();
    }

    /** A one-colour PNG whose colour follows the photo id; 404 for an unknown photo. */
    static ApiReply photoFile(ApiCall call, StandInStore store) {
        StandInStore.Photo photo;
        try {
            photo = store.photo(Long.parseLong(call.pathParam("photoId")));
        } catch (NumberFormatException e) {
            photo = null;
        }
        if (photo == null) {
            return ApiReply.raw(404, "No such photo".getBytes(), "text/plain");
        }
        int rgb = Long.hashCode(photo.id * 2654435761L) & 0xFFFFFF;
        return ApiReply.raw(200, png(60, 80, rgb), "image/png");
    }

    private static byte[] png(int width, int height, int rgb) {
        try {
            byte[] rows = new byte[height * (1 + width * 3)];
            for (int y = 0, i = 0; y < height; y++) {
                rows[i++] = 0;
                for (int x = 0; x < width; x++) {
                    rows[i++] = (byte) (rgb >> 16);
                    rows[i++] = (byte) (rgb >> 8);
                    rows[i++] = (byte) rgb;
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(rows);
            deflater.finish();
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) {
                compressed.write(buffer, 0, deflater.deflate(buffer));
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(width);
            ihdr.writeInt(height);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", compressed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        stream.writeInt(data.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        stream.write(typeBytes);
        stream.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        stream.writeInt((int) crc.getValue());
    }
}
