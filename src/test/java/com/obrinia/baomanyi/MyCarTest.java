/*
 * Drives the my-cars screens and the city and district pickers end to end against a stub backend.
 * Setup reuses CarInquiryTest's location step. Each test then acts through the UI and checks two
 * things: what the screens show, and the rows left in the Store's "car" table read through
 * Store.mine("car", "1"). The stored helper reads that table directly, so assertions see what the
 * server saved rather than what the list renders.
 */
package com.obrinia.baomanyi;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.obrinia.fragment.PreciseBaojiaFragment;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My cars (list, add from a licence photo, edit, delete) and the city and district pickers. */
public class MyCarTest extends AppTest {

    @Before
    public void located() {
        // Calls CarInquiryTest's @Before method on a throwaway instance, so every test here starts
        // from the same located state as the inquiry tests.
        new CarInquiryTest().located();
    }

    /**
     * Returns the first stored car whose car_number equals plate, or null when none matches; plate
     * must be non-null because equals is called on it.
     */
    private static Map<String, Object> stored(String plate) {
        for (Map<String, Object> car : Store.mine("car", "1")) {
            if (plate.equals(car.get("car_number"))) return car;
        }
        return null;
    }

    /** C11: Mine → my cars lists the saved car; one added from a licence photo, one edited, one deleted, each on the server. */
    @Test
    public void myCarsListAddEditDelete() {
        // Puts a photo URL and an empty registration_date into the map from CarInquiryTest.car, so
        // the edit step below can check that an empty date is saved back unchanged.
        CarInquiryTest.car("苏A88888", "南京市").putAll(map("drive_img", "http://cx.service.example/uploads/d.jpg", "registration_date", ""));
        MyCarActivity cars = mine(R.id.rl_cars);
        ListView list = cars.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 1);
        assertTrue(texts(row(list, 0)).contains("苏A88888"));

        titleRight(cars);
        AddCarActivity add = next(cars);
        type(add, R.id.et_name, "李雷");
        type(add, R.id.et_carnumber, "C11111");
        click(add, R.id.ll_photo);
        givePhoto(add, R.id.openCamera);
        // The VIN field is filled from the photo, not typed, so the save waits until that text
        // arrives.
        waitFor(() -> text(add, R.id.et_shibiema).length() > 0);
        click(add, R.id.btn_save);
        waitFor(add::isFinishing);
        assertEquals("添加成功", lastToast());
        // Only "C11111" was typed. The stored plate "京C11111" and region 北京市 show that the form
        // supplied the province and city, and the frame number came from the photo.
        assertEquals("LSVAB4187J2000001", stored("京C11111").get("frame_number"));
        assertEquals("北京市", ((Map<?, ?>) stored("京C11111").get("region")).get("name"));
        back(cars, add);
        waitFor(() -> list.getCount() == 2);

        // The row is found by plate rather than by index, so the check does not depend on the
        // order of the two cars.
        tap(list, rowWith(list, "苏A88888"));
        EditCarActivity edit = next(cars);
        // The edit form splits the saved plate, showing its first character "苏" as the province.
        assertEquals("苏", text(edit, R.id.tv_provinceName));
        type(edit, R.id.et_name, "王大明");
        click(edit, R.id.btn_update);
        waitFor(edit::isFinishing);
        assertEquals("王大明", stored("苏A88888").get("owner_name"));
        assertEquals("", stored("苏A88888").get("registration_date"));
        back(cars, edit);

        // After returning, the list must reload before the new owner name shows in the row.
        waitFor(() -> texts(row(list, rowWith(list, "苏A88888"))).contains("王大明"));
        tap(list, rowWith(list, "苏A88888"));
        EditCarActivity delete = next(cars);
        // On the edit screen the title's right button deletes; confirm answers the dialog that
        // follows.
        titleRight(delete);
        confirm();
        waitFor(delete::isFinishing);
        assertNull(stored("苏A88888"));
        back(cars, delete);
        waitFor(() -> list.getCount() == 1);
    }

    /** A car form with a one-character name, a wrong VIN and no registration date shows the three notices and saves nothing. */
    @Test
    public void addCarRefusesWrongFields() {
        MyCarActivity cars = mine(R.id.rl_cars);
        titleRight(cars);
        AddCarActivity add = next(cars);
        // A one-character name, a 15-character VIN and no date trip three separate notices at
        // once.
        type(add, R.id.et_name, "李");
        type(add, R.id.et_carnumber, "C11111");
        type(add, R.id.et_brand_size, "大众汽车牌SVW7152");
        type(add, R.id.et_shibiema, "LSVAB4187J20000");
        type(add, R.id.et_engineNumber, "DJS123456");
        click(add, R.id.btn_save);
        assertEquals("车主姓名最少两个汉字", text(add, R.id.tv_notice_hostName));
        assertEquals("请输入正确的车辆识别码", text(add, R.id.tv_notice_shibiema));
        assertEquals("[请选择车辆注册日期]", texts(add.findViewById(R.id.tv_notice_registetDate)).toString());
        assertFalse(add.isFinishing());
        // No save reached the backend, so the user's car table stays empty.
        assertTrue(Store.mine("car", "1").isEmpty());
    }

    /** C12: a city found by name is picked and kept among the recent ones; then a district of a city is picked. */
    @Test
    public void pickCityThenDistrict() {
        CarPiccAdviseActivity hub = CarInquiryTest.hub();
        PreciseBaojiaFragment precise = fragment(hub, PreciseBaojiaFragment.class);
        click(precise, R.id.tv_city);
        MyCityActivity city = next(hub);
        // The search runs only after the full city list has loaded more than one row.
        waitFor(() -> ((ListView) city.findViewById(R.id.listview)).getCount() > 1);
        type(city, R.id.edit_search_city, "苏州");
        ListView found = city.findViewById(R.id.search_listview);
        assertEquals(View.VISIBLE, found.getVisibility());
        // Clearing the search text hides the results and shows the full list again; the search is
        // then retyped to pick from it.
        type(city, R.id.edit_search_city, "");
        assertEquals(View.GONE, found.getVisibility());
        assertEquals(View.VISIBLE, city.findViewById(R.id.listview).getVisibility());
        type(city, R.id.edit_search_city, "苏州");
        tap(found, 0);
        back(hub, city);
        assertEquals("苏州市", text(precise, R.id.tv_city));

        click(precise, R.id.tv_city);
        GridView recent = next(hub).findViewById(R.id.gv_usefulCity);
        assertEquals(View.VISIBLE, recent.getVisibility());
        // The recent grid now holds exactly one city, the one just picked.
        assertEquals(1, recent.getCount());

        // The district picker's only caller is the ZhongHua quote screen.
        CarPiccOfZhongHuaActivity zh = start(CarPiccOfZhongHuaActivity.class);
        click(zh, R.id.tv_city_next);
        MyCityNextActivity district = next(zh);
        ListView districts = district.findViewById(R.id.listview);
        // The district list for the default city is expected to hold three rows, one of them 东城区.
        waitFor(() -> districts.getCount() == 3);
        tap(districts, rowWith(districts, "东城区"));
        back(zh, district);
        assertEquals("东城区", text(zh, R.id.tv_city_next));
    }
}
