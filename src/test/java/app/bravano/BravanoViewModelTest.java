package app.bravano;

import static app.bravano.TestSupport.await;
import static app.bravano.TestSupport.firms;
import static app.bravano.TestSupport.store;
import static org.junit.Assert.assertEquals;

import io.realm.Realm;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BravanoViewModelTest {
    @Test
    public void listsTypesInOrderEachByFirmAndRepublishesOnChange() throws Exception {
        store("[{firm:'b',typeName:'EXHIBITOR'},{firm:'z',typeName:'SPONSOR'},{typeName:'EXHIBITOR'},{firm:'a',typeName:'OTHER'},{firm:'B',typeName:'EXHIBITOR'}]");
        BravanoViewModel viewModel = new BravanoViewModel(Realm.getDefaultInstance(), TestSupport.workManager());
        viewModel.loadAllBravano();
        await(() -> viewModel.getBravano().getValue() != null);
        assertEquals(Arrays.asList("z", null, "B", "b"), firms(viewModel));
        store("[{firm:'p',typeName:'PARTNER'}]");
        await(() -> firms(viewModel).equals(Arrays.asList("p")));
    }

    @Test
    public void searchIgnoresCaseAndAccents() throws Exception {
        store("[{firm:'Café Noir',typeName:'SPONSOR'},{firm:'CAFÉ X',typeName:'PARTNER'},{firm:'Tea',typeName:'SPONSOR'},{typeName:'SPONSOR'}]");
        BravanoViewModel viewModel = new BravanoViewModel(Realm.getDefaultInstance(), TestSupport.workManager());
        viewModel.loadBravano("cafe");
        await(() -> viewModel.getBravano().getValue() != null);
        assertEquals(Arrays.asList("Café Noir", "CAFÉ X"), firms(viewModel));
    }
}
