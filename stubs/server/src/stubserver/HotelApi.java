// Part of the stand-in for the wallet's back end (stubs/server): resorts. The hotel list (seed file
// hotels.json; each hotel's picture and brochure are made here and kept in the file store) and
// bookings, which take rooms off what is left.
package stubserver;

import static stubserver.Api.fail;
import static stubserver.Api.map;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class HotelApi {

    public static final class Hotel {
        public int Id;
        public String HotelName;
        public String Location;
        /** Per room and night. */
        public String CostOfRooms;
        public int AvailableRooms;
        public String Description;
        /** The picture's main colour, "#rrggbb". */
        public String Colour;
        public String HotelImage;
        public String PdfUrl;
    }

    public static final class Booking {
        public int id;
        public int hotelId;
        public int userId;
        public String firstName;
        public String lastName;
        public int rooms;
        public String costOfRoom;
        public String created;
        /** The request as the app sent it. */
        public JsonObject request;
    }

    /** This area's state (tests: HotelApi.state(server.store())). */
    public static final class State {
        public final List<Hotel> hotels = new CopyOnWriteArrayList<>();
        public final List<Booking> bookings = new CopyOnWriteArrayList<>();

        public Hotel hotel(int id) {
            return hotels.stream().filter(h -> h.Id == id).findFirst().orElse(null);
        }
    }

    private HotelApi() {
    }

    public static State state(Store store) {
        return store.part(State.class, State::new);
    }

    static void register(StubServer s) {
        Store store = s.store();
        FileStore files = FileStore.of(store);
        for (Hotel h : StubServer.GSON.fromJson(store.seed("hotels.json"), Hotel[].class)) {
            files.put("hotels", h.Id + "-brochure.pdf", Pdf.of(h.HotelName, List.of(h.Location, "",
                    "Rooms from GHS " + h.CostOfRooms + " a night.", "", h.Description)), "application/pdf");
            h.PdfUrl = files.url("hotels", h.Id + "-brochure.pdf");
            byte[] picture = picture(Color.decode(h.Colour));
            if (picture != null) {
                files.put("hotels", h.Id + ".png", picture, "image/png");
                h.HotelImage = files.url("hotels", h.Id + ".png");
            }
            state(store).hotels.add(h);
        }
        s.route("ResortsController/GetHotels", r -> Api.Reply.ok("Success", list(r.store)));
        s.route("ResortsController/BookHotel", HotelApi::book);
    }

    /**
     * {FirstName, LastName, Address, CostOfRoom, HotelId, WalletUserId; NoOfRooms when sent, else
     * one room}: books rooms of that hotel for the user -> the hotel list with the rooms now left.
     */
    static Api.Reply book(Api.Req r) throws Api.Fail {
        Store.User u = r.user();
        int named = (int) r.num("WalletUserId");
        if (named != 0 && named != u.id) {
            throw fail("You can only book for your own account.");
        }
        Hotel h = state(r.store).hotel((int) r.num("HotelId"));
        if (h == null) {
            throw fail("Please choose a hotel.");
        }
        if (r.str("FirstName").isBlank() || r.str("LastName").isBlank()) {
            throw fail("Please enter the guest's first and last name.");
        }
        int rooms = r.body.has("NoOfRooms") ? (int) r.num("NoOfRooms") : 1;
        if (rooms < 1) {
            throw fail("Please book at least one room.");
        }
        if (rooms > h.AvailableRooms) {
            throw fail(h.AvailableRooms == 0 ? h.HotelName + " has no rooms left."
                    : "Only " + h.AvailableRooms + (h.AvailableRooms == 1 ? " room is" : " rooms are") + " left at " + h.HotelName + ".");
        }
        h.AvailableRooms -= rooms;
        Booking b = new Booking();
        b.id = state(r.store).bookings.size() + 1;
        b.hotelId = h.Id;
        b.userId = u.id;
        b.firstName = r.str("FirstName").trim();
        b.lastName = r.str("LastName").trim();
        b.rooms = rooms;
        b.costOfRoom = h.CostOfRooms;
        b.created = Store.now();
        b.request = r.body.deepCopy();
        state(r.store).bookings.add(b);
        String message = "Your booking of " + rooms + (rooms == 1 ? " room" : " rooms") + " at " + h.HotelName
                + " is confirmed (GHS " + Store.money(new BigDecimal(h.CostOfRooms).multiply(BigDecimal.valueOf(rooms)))
                + " a night). Booking reference HB" + (1000 + b.id) + ".";
        r.store.notify(u, 0, "Hotel booking confirmed", message);
        return Api.Reply.ok(message, list(r.store));
    }

    /** The hotels as HotelListResponse.ResultBean. */
    private static List<Map<String, Object>> list(Store store) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Hotel h : state(store).hotels) {
            list.add(map("Id", h.Id, "HotelName", h.HotelName, "HotelImage", h.HotelImage, "Location", h.Location,
                    "PdfUrl", h.PdfUrl, "CostOfRooms", h.CostOfRooms, "AvailableRooms", h.AvailableRooms));
        }
        return list;
    }

    /** A drawn picture of a hotel on the beach (PNG); null where the JVM cannot draw. */
    private static byte[] picture(Color colour) {
        try {
            BufferedImage img = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setPaint(new GradientPaint(0, 0, new Color(0x4A90D9), 0, 260, new Color(0xBFE3FF)));
            g.fillRect(0, 0, 640, 260);
            g.setColor(new Color(0x1E88A8));
            g.fillRect(0, 260, 640, 60);
            g.setColor(new Color(0xF2D49B));
            g.fillRect(0, 320, 640, 80);
            g.setColor(new Color(0xFFD54F));
            g.fillOval(520, 30, 70, 70);
            g.setColor(colour);
            g.fillRect(170, 90, 300, 230);
            g.setColor(colour.darker());
            g.fillRect(150, 75, 340, 20);
            g.setColor(new Color(0xE3F2FD));
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 6; col++) {
                    g.fillRect(190 + col * 46, 110 + row * 38, 28, 22);
                }
            }
            g.setColor(new Color(0x5D4037));
            g.fillRect(300, 280, 40, 40);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception | Error e) {
            StubServer.log("no hotel picture: " + e);
            return null;
        }
    }
}
